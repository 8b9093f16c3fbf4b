/*
 * Holds the views of one card tile and keeps the last image URL, icon URL and checked flag it was
 * given. Each setter stores its value and updates the matching view straight away.
 */
package app.ui.vendorlist

import androidx.recyclerview.widget.RecyclerView
import app.databinding.PreloadedCardBinding
import com.bravatec.android.lib.android.extensions.loadDrawable
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone

class SelectableCardViewHolder(
    val binding: PreloadedCardBinding,
) : RecyclerView.ViewHolder(binding.root) {
    private var imageUrl: String? = null
    private var iconUrl: String? = null
    private var checked: Boolean = false

    fun setChecked(value: Boolean) {
        checked = value
        binding.ivCheck.visibleOrGone(checked)
    }

    fun setIconUrl(value: String?) {
        iconUrl = value
        binding.ivIcon.loadDrawable(iconUrl)
    }

    fun setImageUrl(value: String?) {
        imageUrl = value
        // When there is no image, the icon, placeholder and add views get true and show. A present
        // URL hides all three, and the image still loads either way.
        val hide = imageUrl.isNullOrEmpty()
        binding.ivIcon.visibleOrGone(hide)
        binding.ivPlaceholder.visibleOrGone(hide)
        binding.ivAdd.visibleOrGone(hide)
        binding.ivImage.loadUrl(imageUrl)
    }

    fun setTitle(value: String?) {
        binding.tvTitle.text = value
    }
}
