/*
 * A SkeletonViewHolder subclass that writes a share entity's title, text, button label and
 * background image onto the bound card view. Its properties forward each new value to the card as
 * soon as it is set.
 */
package app.home.card

import app.resources2.DimensRes
import app.resources2.StringRes
import app.survey.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import databinding.BasicCardBinding
import realwedding.ShareRealWeddingEntity

internal class BasicCardViewHolder(private val binding: BasicCardBinding) : SkeletonViewHolder(
    binding.root,
    binding.card,
    binding.root.resources.getDimensionPixelOffset(DimensRes.basicCardSkeletonOffset)
) {

    /**
     * Each assignment registers a tap animation on the card that runs the new action; with a null
     * value the animation is still registered, but the tap does nothing.
     */
    var onTapAction: (() -> Unit)? = null
        set(value) {
            binding.card.addAnimationWhenTapWithAction { invokeAction(value) }
            field = value
        }

    /**
     * A null value leaves the card's image untouched, so an image shown earlier stays visible.
     */
    var imageUrl: String? = null
        set(value) {
            field = value
            value?.let { binding.card.imageUrl = it }
        }

    init {
        // The default message stays until bind replaces it with the entity's title.
        message = binding.root.context.getString(StringRes.basicCardDefaultMessage)
    }

    private fun invokeAction(action: (() -> Unit)?) {
        action?.invoke()
    }

    /**
     * Declared as a member extension, so it can only be called where the holder is in scope as a
     * receiver, e.g. with(holder) { entity.bind(true) }.
     */
    fun ShareRealWeddingEntity.bind(isRetina: Boolean) {
        message = title
        setCardText(description)
        // Retina screens prefer the retina background and fall back to the original when it is
        // null, e.g. isRetina=true with backgroundRetina=null gives backgroundOriginal.
        this@BasicCardViewHolder.imageUrl = if (isRetina) {
            backgroundRetina ?: backgroundOriginal
        } else {
            backgroundOriginal
        }
        setCardButtonText(buttonText)
    }

    fun setCardButtonText(text: String?) = with(binding.card) {
        buttonText = text
    }

    fun setCardText(text: String?) = with(binding.card) {
        this.text = text
    }
}
