/*
 * Fills a skeleton-style home card from a RegistryEntity and wires its tap action. The binding's
 * card view gets the title, image and button label. The loading placeholder height is read from
 * the skeleton radius dimension. The message starts as the default card text until bind replaces
 * it with the entity's title. The setters write straight into the card view, and bind is just an
 * ordered run of them.
 */
package home.card

import app.card.basic.BasicCardBinding
import app.resources2.DimensRes
import app.resources2.StringRes
import app.survey.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import registry.RegistryEntity

internal class HomeBasicCardHolder(val binding: BasicCardBinding) : SkeletonViewHolder(
    itemView = binding.root,
    contentView = binding.card,
    loadingViewHeight = binding
        .run {
            root.resources.getDimensionPixelOffset(DimensRes.skeletonRadius)
        }
) {

    var imageUrl: String? = null

    // Exposed as a plain field so it does not clash with setOnTapAction below
    @JvmField
    var onTapAction: (() -> Unit)? = null

    init {
        // Gives the card text to show before bind runs, since bind is the only other place that
        // sets message.
        message = binding
                .run {
                    root.context.getString(StringRes.defaultCardMessage)
                }
    }

    private fun invokeIfPresent(function: (() -> Unit)?) {
        function?.invoke()
    }

    fun RegistryEntity.bind(isRetina: Boolean) {
        message = title
        setTitle(subtitle)
        // Retina prefers the retina background but falls back to the original when that is null.
        // Non-retina always uses the original.
        val imageUrl = when {
            isRetina -> backgroundRetina ?: backgroundOriginal
            else -> backgroundOriginal
        }

        setImage(imageUrl)
        setButtonLabel(buttonText)
    }

    fun setButtonLabel(value: String?) {
        binding.card.buttonText = value
    }

    fun setImage(value: String?) {
        imageUrl = value
        // The field records null too, but the card keeps its previous image because null is never
        // written to it.
        value?.let { binding.card.imageUrl = it }
    }

    fun setOnTapAction(value: (() -> Unit)?) {
        // The wrapper calls value only if it is non-null, so a null action still animates on tap
        // but does nothing.
        binding.card.addAnimationWhenTapWithAction(
            action = { invokeIfPresent(value) }
        )
        onTapAction = value
    }

    fun setTitle(value: String?) {
        binding.card.text = value
    }
}
