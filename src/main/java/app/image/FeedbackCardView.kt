/*
 * Binds a feedback card and exposes properties whose setters write straight into its views: HTML
 * description, edit and share buttons with labels and callbacks, and a media slot. The media
 * setter works like the action card's: it sizes the ViewStub, picks a layout per ImageSource
 * variant, inflates it once and loads the image URLs. imageUrl splits a URL into a title, its last
 * path segment, and a shorter prefix shown above it.
 */
package app.image

import android.net.Uri
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visible
import cards.FeedbackCardBinding
import images.HorizontalImagesBinding
import images.LegacyImageBinding
import images.VerticalImagesBinding
import app.resources2.R

public class FeedbackCardView(view: View) {

    private val binding: FeedbackCardBinding = FeedbackCardBinding.bind(view)

    public var descriptionText: String? = null
        public set(value) {
            binding.description.html(value)
            field = value
        }

    public var editLabel: String? = null
        public set(value) {
            binding.edit.text = value
        }

    public var onEditClick: (() -> Unit)? = null
        public set(value) {
            // The callback is captured when set; assigning null leaves a listener that does
            // nothing.
            binding.edit.setSafeOnClickListener { value?.invoke() }
            field = value
        }

    public var onShareClick: (() -> Unit)? = null
        public set(value) {
            binding.share.setSafeOnClickListener { value?.invoke() }
            field = value
        }

    public var shareLabel: String? = null
        public set(value) {
            binding.share.text = value
        }

    @Suppress("CyclomaticComplexMethod")
    public var media: ImageSource? = null
        public set(value) {
            // The stub leaves the hierarchy once inflated, so only the first media assignment
            // changes the views.
            binding.root.findViewById<ViewStub>(R.id.media_stub)?.apply {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Legacy media gets width 160 before toPx, every other value 100.
                    this.width = when (value) {
                        is ImageSource.Legacy -> 160
                        else -> 100
                    }.toPx().toInt()
                }

                // Null or any other variant falls back to the empty layout, so the stub is still
                // inflated.
                layoutResource = when (value) {
                    is ImageSource.Horizontal -> R.layout.card_stub_image_layout3
                    is ImageSource.Vertical -> R.layout.card_stub_image_layout5
                    is ImageSource.Legacy -> R.layout.card_stub_image_layout2
                    else -> R.layout.card_stub_empty_layout
                }

                val inflatedView = inflate()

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

    public var imageUrl: String? = null
        public set(value) {
            val uri: Uri = Uri.parse(value)
            // For "a/b/page" the title is "page" and the prefix left after removing it is "a/b/".
            val title = uri.lastPathSegment
            if (title != null) {
                // If the value is only the last segment, the prefix is empty and smallUrl is
                // hidden.
                val host = value?.removeSuffix(title)?.takeIf(CharSequence::isNotEmpty)
                if (host != null) {
                    binding.smallUrl.visible()
                    binding.smallUrl.text = host
                } else {
                    binding.smallUrl.gone()
                }
            }

            // With no last path segment, the title is cleared and smallUrl keeps its previous
            // visibility.
            binding.title.text = title
        }
}
