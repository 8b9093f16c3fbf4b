/*
 * Compound gallery top bar that inflates its layout into itself, mirrors the title and subtitle
 * properties into their text views, forwards close taps to a callback and can collapse either text
 * line.
 */
package net.wellavik.planner.features.gallery.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import binding.GalleryTopBarBinding
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener

class GalleryTopBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var title: String? = null
        set(value) {
            field = value
            binding.title.text = value
        }

    var subtitle: String? = null
        set(value) {
            field = value
            binding.subtitle.text = value
        }

    private val binding: GalleryTopBarBinding = GalleryTopBarBinding.inflate(LayoutInflater.from(context), this, true)

    var onClose: (() -> Unit)? = null

    init {
        // Reads onClose at tap time, not at setup, so a handler assigned after construction still
        // fires; with none set the tap does nothing.
        binding.close.setSafeOnClickListener { onClose?.invoke() }
    }

    fun hideTitle(){
        binding.title.gone()
    }

    fun hideSubtitle(){
        binding.subtitle.gone()
    }
}
