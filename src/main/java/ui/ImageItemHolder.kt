/*
 * Holds one image list row. bindItem passes the entity's image URL through loadImage, which draws
 * the image and records the URL. Assigning setOnTapAction wires a tap animation on the row root
 * that then runs the given action.
 */
package ui

import androidx.recyclerview.widget.RecyclerView
import bindings.MenuItemBinding
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import com.bravatec.android.lib.android.extensions.loadUrl
import dresses.model.DressItemEntity

internal class ImageItemHolder(val binding: MenuItemBinding) : RecyclerView.ViewHolder(binding.root) {
    private var onClick: (() -> Unit)? = null

    fun loadImage(value: String?) {
        // A null URL skips loading and clears the image, and imageUrl is recorded as null.
        if (value != null) binding.image.loadUrl(value) else binding.image.setImageDrawable(null)
        imageUrl = value
    }

    /**
     * Changes only through loadImage, so it always matches what the holder last loaded, null
     * included.
     */
    var imageUrl: String? = null
        private set

    /**
     * The getter always returns null. Each assignment registers a tap handler with an animation on
     * the row root.
     */
    var setOnTapAction: (() -> Unit)?
        @Deprecated("Write-only") get() = null
        set(value) {
            binding.root.addAnimationWhenTapWithAction {
                value.invokeOnTap()
            }
            onClick = value
        }

    fun bindItem(item: DressItemEntity) {
        loadImage(item.imageUrl)
    }

    /**
     * Makes a null action a no-op on tap instead of a crash.
     */
    private fun (() -> Unit)?.invokeOnTap() {
        this?.invoke()
    }
}
