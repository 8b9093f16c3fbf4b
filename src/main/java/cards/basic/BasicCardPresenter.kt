/*
 * Binds a shop entry onto a card held in a skeleton view holder, passing the root, the card view
 * and a dimension offset to the base class. The bind extension copies entity fields into
 * properties, and each setter writes its value straight into the card view, so assigning a
 * property is enough to update the screen.
 */
package cards.basic

import app.resources2.DimensRes
import app.resources2.StringRes
import app.survey.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import databinding.BasicCardBinding
import home.shop.ShopEntity

internal class BasicCardPresenter(
    private val binding: BasicCardBinding
) : SkeletonViewHolder(
    binding.root,
    binding.card,
    binding.root.resources.getDimensionPixelOffset(DimensRes.basicCardOffset)
) {
    fun ShopEntity.bind(isRetina: Boolean) {
        // The entity's title becomes the inherited message, replacing the default set in init,
        // while the description becomes the card's text.
        message = title
        this@BasicCardPresenter.title = description

        // Prefer the retina image when requested, falling back to the original one
        imageUrl = if (isRetina) backgroundRetina ?: backgroundOriginal else backgroundOriginal

        buttonLabel = buttonTitle
    }

    var title: String? = null
        set(title) {
            field = title

            binding.card.text = title
        }

    init {
        message = binding.root.context.getString(StringRes.basicCardMessage)
    }

    var imageUrl: String? = null
        set(imageUrl) {
            field = imageUrl

            // A null URL skips the update, so the card keeps showing the image it had before.
            imageUrl?.let {
                binding.card.imageUrl = it
            }
        }

    var buttonLabel: String? = null
        set(buttonLabel) {
            field = buttonLabel

            binding.card.buttonText = buttonLabel
        }

    var onTapAction: (() -> Unit)? = null
        set(onTapAction) {
            field = onTapAction

            // The lambda captures the value passed to this setter. Later taps therefore run that
            // function, and setting null leaves a handler that does nothing.
            binding.card.addAnimationWhenTapWithAction { onTapAction?.invoke() }
        }
}
