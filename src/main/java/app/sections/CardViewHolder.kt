/*
 * Shows one deal card with an image, texts, and an action button whose label and enabled state
 * follow the checked flag. bind copies a DealItemEntity into the views without animation.
 * setChecked can also be called later with animation, as SectionViewHolder does after a click.
 */
package app.sections

import androidx.recyclerview.widget.RecyclerView
import app.deals.DealItemEntity
import app.resources2.StringRes
import app.sections.databinding.CardBinding
import com.bravatec.android.lib.android.extensions.loadUrl

class CardViewHolder(val binding: CardBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: DealItemEntity) {
        imageUrl = item.imageUrl
        // The entity's title goes to subtitleText. The private title property is the button label
        // and is set only through setChecked.
        subtitle = item.title
        description = item.description
        setChecked(item.isChecked, false)
    }

    private var title: String
        get() = binding.actionButton.text.toString()
        set(value) {
            binding.actionButton.text = value
        }

    var subtitle: String?
        get() = binding.subtitleText.text.toString()
        set(value) {
            binding.subtitleText.text = value
        }

    var description: String?
        get() = TODO()
        set(value) {
            binding.descriptionText.text = value
        }

    /**
     * The URL is kept in a backing field. A null value loads nothing, so the previously loaded
     * image stays in place.
     */
    var imageUrl: String? = null
        set(value) {
            if (value != null) binding.image.loadUrl(value)
            field = value
        }

    fun setButtonEnabled(isEnabled: Boolean) {
        binding.actionButton.isEnabled = isEnabled
    }

    /**
     * Checking a card disables its button, so a checked card cannot be pressed again.
     * onAnimationEnd is passed through to the indicator.
     */
    fun setChecked(isChecked: Boolean, animate: Boolean, onAnimationEnd: (() -> Unit)? = null) {
        val titleId = if (isChecked) StringRes.checked_button_text else StringRes.unchecked_button_text
        title = binding.actionButton.context.getString(titleId)
        setButtonEnabled(!isChecked)
        binding.checkIndicator.setChecked(isChecked, animate, onAnimationEnd)
    }
}
