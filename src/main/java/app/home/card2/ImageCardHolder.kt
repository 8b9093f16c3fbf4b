/*
 * Binds one GuestsAppItemEntity to a row by loading its url into the image view, and attaches a
 * caller's tap action through the tap-animation helper.
 */
package app.home.card2

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import com.bravatec.android.lib.android.extensions.loadUrl
import databinding.FormItemBinding
import guests.GuestsAppItemEntity

class ImageCardHolder(
    viewBinding: FormItemBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    private val binding = viewBinding

    private var onClick: (() -> Unit)? = null

    private var imageUrl: String? = null

    fun GuestsAppItemEntity.bindItem() {
        setImageUrl(url)
    }

    fun setImageUrl(value: String?) {
        // A null URL skips loading and clears the image view.
        if (value != null) binding.image.loadUrl(value) else binding.image.setImageDrawable(null)
        imageUrl = value
    }

    fun setOnClick(value: (() -> Unit)?) {
        // With a null value the tap still animates but calls nothing.
        binding.root.addAnimationWhenTapWithAction { value?.invoke() }
        onClick = value
    }

}
