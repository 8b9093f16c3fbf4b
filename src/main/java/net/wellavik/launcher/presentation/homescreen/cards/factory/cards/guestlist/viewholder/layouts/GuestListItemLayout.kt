package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewholder.layouts

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.GuestListItemBinding
import app.ui.gesture.ResourceIdTable
import com.bravatec.android.lib.android.extensions.loadUrl

/**
 * Parent [ConstraintLayout] containing data to be displayed in the item
 * [GuestListItemBinding] layout.
 */
internal class GuestListItemLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * Inflated with attachToParent true, so the item views become children of this layout. It is
   * declared before init, so the binding exists when init assigns drawable.
   */
  private val binding: GuestListItemBinding =
    GuestListItemBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * URL used to populate the icon.
   */
  var imageUrl: String? = null
    set(value) {
      field = value
      // A null URL only updates the stored field; the icon keeps whatever it already shows.
      value?.let { binding.imgIcon.loadUrl(it) }
    }

  /**
   * Counter displayed in the item.
   */
  var counter: String?
    get() = binding.counter.text.toString()
    set(value) {
      binding.counter.text = value
    }

  /**
   * Drawable used to populate the icon.
   */
  var drawable: Drawable?
    get() = binding.imgIcon.drawable
    set(value) {
      binding.imgIcon.setImageDrawable(value)
    }

  /**
   * Title displayed in the item.
   */
  var title: String?
    get() = binding.title.text.toString()
    set(value) {
      binding.title.text = value
    }

  init {
    // Only runs when inflated from XML with attributes; built in code, the icon stays empty until
    // set.
    attrs?.run {
      context.obtainStyledAttributes(
        this, ResourceIdTable.attrIdSet105, defStyleAttr, 0
      ).apply {
        // Goes through the drawable setter, so the styled value lands in imgIcon.
        drawable = getDrawable(ResourceIdTable.sharedIntValue)

        // The TypedArray must be recycled after reading and not used afterwards.
        recycle()
      }
    }
  }
}
