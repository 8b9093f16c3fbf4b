/*
 * Binds an action card layout and exposes properties whose setters push each value straight into
 * the bound views. descriptionText is rendered as HTML, and the button gets its text and click
 * callback. Setting media resizes the card's ViewStub, picks a layout for the ImageSource variant,
 * inflates it and loads the image URLs into the matching binding.
 */
package app.image

import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import cards.ActionCardBinding
import images.HorizontalImagesBinding
import images.LegacyImageBinding
import images.VerticalImagesBinding
import app.resources2.R

public class ActionCardView(view: View) {

    private val binding: ActionCardBinding = ActionCardBinding.bind(view)

    public var descriptionText: String? = null
        public set(value) {
            binding.description.html(value)
            field = value
        }

    public var buttonText: String? = null
        public set(value) {
            binding.button.text = value
        }

    public var onClick: (() -> Unit)? = null
        public set(value) {
            // The listener captures the callback passed at this point; a null callback makes
            // clicks do nothing.
            binding.button.setSafeOnClickListener { value?.invoke() }
            field = value
        }

    @Suppress("CyclomaticComplexMethod")
    public var media: ImageSource? = null
        public set(value) {
            // ViewStub.inflate removes the stub from the hierarchy, so after the first assignment
            // this lookup returns null and the block is skipped; later assignments only update the
            // stored field.
            binding.root.findViewById<ViewStub>(R.id.media_stub)?.apply {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Legacy images get 160 and every other case 100, passed through toPx before
                    // being used as the pixel width.
                    this.width = when (value) {
                        is ImageSource.Legacy -> 160
                        else -> 100
                    }.toPx().toInt()
                }

                // A null media value still inflates, using the empty layout, so the stub is always
                // consumed.
                layoutResource = when (value) {
                    is ImageSource.Horizontal -> R.layout.card_stub_image_layout3
                    is ImageSource.Vertical -> R.layout.card_stub_image_layout5
                    is ImageSource.Legacy -> R.layout.card_stub_image_layout2
                    else -> R.layout.card_stub_empty_layout
                }

                val inflatedView = inflate()

                // Each branch binds the inflated layout with the binding class that matches the
                // layout chosen above.
                when (value) {
                    is ImageSource.Horizontal -> {
                        with(HorizontalImagesBinding.bind(inflatedView)) {
                            bigImage.loadUrl(value.bigImageUrl)
                            smallImage.loadUrl(value.smallImageUrl)
                        }
                    }
                    is ImageSource.Vertical -> {
                        with(VerticalImagesBinding.bind(inflatedView)) {
                            bigImage.loadUrl(value.bigImageUrl)
                            smallImage.loadUrl(value.smallImageUrl)
                        }
                    }
                    is ImageSource.Legacy -> {
                        with(LegacyImageBinding.bind(inflatedView)) {
                            image.loadUrl(value.imageUrl)
                        }
                    }
                    else -> Unit
                }
            }
            field = value
        }
}
