/*
 * A ConstraintLayout that inflates its own binding into itself and exposes title, subtitle, button
 * text and a thumbnail as properties. Setting thumbnailType rebuilds the image container: it
 * clears old children, sets the container width, inflates the matching thumbnail binding, loads
 * its URLs and stretches the new child to fill the container. Clicks on the button and on the
 * image container both end in the same buttonAction callback. That callback is read only when a
 * click happens, so it can be assigned at any time after construction.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.WebsitesCustomLayoutBinding
import app.ui.gesture.LayoutIds
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import thumbnails.HorizontalThumbnailBinding
import thumbnails.LegacyThumbnailBinding
import thumbnails.VerticalThumbnailBinding

class WebsitesCustomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * attachToParent is true, so the inflated views become children of this layout.
     */
    private val binding = WebsitesCustomLayoutBinding.inflate(LayoutInflater.from(context), /* parent = */ this, /* attachToParent = */ true)

    var title: String?
        get() = binding.textTitle.text.toString()
        set(value) = binding.textTitle.setText(value)

    /**
     * The setter renders the value through the html extension, while the getter reads the
     * TextView's current text as a string, so it need not equal what was set.
     */
    var subtitle: String?
        get() = binding.textSubtitle.text.toString()
        set(value) = binding.textSubtitle.html(value)

    /**
     * The backing field is stored only after the container has been rebuilt, and the getter
     * returns the last value that was set.
     */
    var thumbnailType: ThumbnailType? = null
        set(value) {
            binding.imageContainer.run imageContainer@{
                // Clearing first makes each assignment replace the previous thumbnail instead of
                // adding to it.
                removeAllViews()

                val frameLayoutParams = layoutParams as ConstraintLayout.LayoutParams
                // Legacy gives 104 before toPx; any other case, null included, gives 72.
                frameLayoutParams.width = ((value.takeIf { it is ThumbnailType.Legacy }
                    ?.let { 104 }) ?: 72).toPx()
                // Assigning the params back makes the container apply the changed width.
                layoutParams = frameLayoutParams

                val thumbnailView = LayoutInflater.from(context).run {
                    when (value) {
                        is ThumbnailType.Horizontal -> {
                            HorizontalThumbnailBinding.inflate(this, /* parent = */ this@imageContainer, /* attachToParent = */ true)
                                .apply {
                                    bigImage.loadUrl(value.bigImageUrl)
                                    smallImage.loadUrl(value.smallImageUrl)
                                }.root
                        }
                        is ThumbnailType.Vertical -> {
                            VerticalThumbnailBinding.inflate(this, /* parent = */ this@imageContainer, /* attachToParent = */ true)
                                .apply {
                                    bigImage.loadUrl(value.bigImageUrl)
                                    smallImage.loadUrl(value.smallImageUrl)
                                }.root
                        }
                        is ThumbnailType.Legacy -> {
                            LegacyThumbnailBinding.inflate(this, /* parent = */ this@imageContainer, /* attachToParent = */ true)
                                .apply {
                                    image.loadUrl(value.imageUrl)
                                    root.cardElevation = 0f
                                }.root
                        }
                        // With no thumbnail, an empty View is still added, so the container has a
                        // child and the cast below finds layout params assigned by the container.
                        null -> View(this@imageContainer.context).apply { this@imageContainer.addView(this) }
                    }
                }

                // The cast needs the container to give its children FrameLayout.LayoutParams; each
                // thumbnail then fills the width chosen above.
                thumbnailView.layoutParams = (thumbnailView.layoutParams as FrameLayout.LayoutParams).apply {
                    width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    height = ConstraintLayout.LayoutParams.MATCH_PARENT
                }
            }
            field = value
        }

    var buttonTitle: String?
        get() = binding.button.text.toString()
        set(value) {
            binding.button.setText(value)
        }

    /**
     * Null means taps on the button or image do nothing.
     */
    var buttonAction: (() -> Unit)? = null

    init {
        tag = LayoutIds.websitesCustomLayout

        binding.button.setOnClickListener { onButtonClick(it) }
        // The image area uses the safe click listener, while the button uses a plain one; both
        // reach buttonAction.
        binding.imageContainer.setSafeOnClickListener { onImageContainerClick(it) }
    }

    /**
     * A tap on the thumbnail behaves exactly like a tap on the button.
     */
    private fun onImageContainerClick(view: View) {
        buttonAction?.invoke()
    }

    private fun onButtonClick(view: View) {
        buttonAction?.invoke()
    }

}
