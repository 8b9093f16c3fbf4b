package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.layouts.empty

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.GuestsAppEmptyBinding
import com.bravatec.android.lib.android.extensions.loadUrl

/**
 * Parent [ConstraintLayout] containing data to be displayed in the
 * [GuestsAppEmptyBinding] layout.
 */
internal class GuestsAppEmptyLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * Callback executed on the button click.
   */
  var buttonAction: (() -> Unit)? = null

  /**
   * Inflated with attachToParent true, so the empty-state views become children of this layout.
   */
  private val binding: GuestsAppEmptyBinding =
    GuestsAppEmptyBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Title displayed in the button of the root [GuestsAppEmptyBinding] layout.
   */
  var buttonTitle: String?
    get() = binding.button.text.toString()
    set(value) {
      binding.button.text = value
    }

  /**
   * Subtitle displayed in the root [GuestsAppEmptyBinding] layout.
   */
  var subtitle: String?
    get() = binding.subtitle.text.toString()
    set(value) {
      binding.subtitle.text = value
    }

  /**
   * Title displayed in the root [GuestsAppEmptyBinding] layout.
   */
  var title: String?
    get() = binding.title.text.toString()
    set(value) {
      binding.title.text = value
    }

  init {
    // buttonAction is read when the button is clicked, so it may be set later; a null callback
    // makes the click a no-op.
    binding.button.setOnClickListener { buttonAction?.invoke() }
  }

  /**
   * Loads the background image from the [url] provided.
   *
   * @param url [String]: background image url.
   */
  fun loadBackground(url: String) = binding.imageBackground.loadUrl(url)
}
