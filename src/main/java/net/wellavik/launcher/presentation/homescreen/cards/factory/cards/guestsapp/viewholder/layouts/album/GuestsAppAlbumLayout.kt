package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.layouts.album

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.GuestsAppAlbumBinding
import app.ui.gesture.DimenResources
import app.ui.gesture.LayoutIds
import app.wedding.album.GuestsAppAlbumAdapter
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.loadUrl
import guests.GuestsAppItemEntity

/**
 * Parent [LinearLayoutCompat] containing data to be displayed in the
 * [GuestsAppAlbumBinding] layout.
 */
internal class GuestsAppAlbumLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

  /**
   * Callback executed on the button click.
   */
  var buttonAction: (() -> Unit)? = null

  /**
   * Declared before init, which hands this binding's recycler to setupRecycler.
   */
  private val binding: GuestsAppAlbumBinding =
    GuestsAppAlbumBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Lazy, created on first access in init; the recycler and set() always share this one instance.
   */
  val adapter: GuestsAppAlbumAdapter by lazy { GuestsAppAlbumAdapter() }

  /**
   * Title displayed in the button of the root [GuestsAppAlbumBinding] layout.
   */
  var buttonTitle: String?
    get() = binding.button.text.toString()
    set(value) {
      binding.button.text = value
    }

  /**
   * Subtitle displayed in the root [GuestsAppAlbumBinding] layout.
   */
  var subtitle: String?
    get() = binding.subtitle.text.toString()
    set(value) {
      binding.subtitle.text = value
    }

  /**
   * Title displayed in the root [GuestsAppAlbumBinding] layout.
   */
  var title: String?
    get() = binding.title.text.toString()
    set(value) {
      binding.title.text = value
    }

  init {
    // Tags the view with LayoutIds.albumTag so it can be matched by tag.
    tag = LayoutIds.albumTag

    // The lambda reads buttonAction at click time, so it can be assigned or replaced after
    // construction; while null the click does nothing.
    binding.button.setOnClickListener { buttonAction?.invoke() }

    // setupRecycler is an extension declared inside this class, so it is only callable where this
    // layout is the receiver.
    binding.recyclerView.setupRecycler(adapter)
  }

  /**
   * Loads the logo to be displayed in the user interface.
   *
   * @param url [String]: logo Url.
   */
  fun loadLogo(url: String) = binding.imgLogoApp.loadUrl(url)

  /**
   * Refresh the adapter.
   */
  fun refresh() = adapter.notifyDataSetChanged()

  /**
   * Set the recycler with the given [adapter].
   *
   * @param adapter [GuestsAppAlbumAdapter]: adapter used to populate the recycler.
   */
  fun RecyclerView.setupRecycler(adapter: GuestsAppAlbumAdapter) {
    this.adapter = adapter
    addSpaceBetweenItems(context.resources.getDimensionPixelSize(DimenResources.spacing))
  }

  /**
   * Configures the recycler from the given [items].
   *
   * @param items [List] of [GuestsAppItemEntity]: items to be displayed in the recycler.
   */
  fun set(items: List<GuestsAppItemEntity>) {
    // Items must be replaced before refresh(); the full notifyDataSetChanged redraws every row
    // from the new list.
    adapter.replaceItems(items)
    refresh()
  }
}
