/*
 * Shows a recommendation banner card that stays hidden until bind() fills it. The title and button
 * text come from the booked fields when they are non-empty, and otherwise from the default fields.
 * bindImages picks a two-image, one-image or no-image layout from the two URLs. The card then
 * fades in, and the click listeners are attached only in the fade's end action. Either tap hides
 * the card and passes the matching tracking value to its callback.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import inboxbinding.RecommendationsBannerBinding
import java.util.concurrent.TimeUnit
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

class RecommendationsBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding: RecommendationsBannerBinding = RecommendationsBannerBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Starting gone means the card takes no layout space until bind() makes it visible.
        gone()
    }

    /**
     * A null or empty value fails before any matching is done. matches() needs the whole string to
     * fit the web URL pattern, so a URL followed by extra text also fails.
     */
    private fun isValidUrl(url: String?) = url?.isNotEmpty() == true && Patterns.WEB_URL.matcher(url).matches()

    // Two valid URLs show both images, one valid URL shows it alone, none hides the images block
    private fun bindImages(binding: RecommendationsBannerBinding, url1: String?, url2: String?) {
        // The block is made visible up front so both valid-URL branches can rely on it; only the
        // else branch hides it again.
        binding.images.visible()

        when {
            isValidUrl(url1) && isValidUrl(url2) -> {
                setDoubleImagesVisible(binding, visible = true)
                setSingleImageVisible(binding, visible = false)

                binding.image1.loadUrl(url1, isCircular = true, crossFade = true)
                binding.image2.loadUrl(url2, isCircular = true, crossFade = true)
            }
            isValidUrl(url1) || isValidUrl(url2) -> {
                setDoubleImagesVisible(binding, visible = false)
                setSingleImageVisible(binding, visible = true)

                // url1 is used when it is valid; otherwise url2 is used, and this branch
                // guarantees url2 is valid. The background is cleared only after a successful
                // load.
                binding.singleImage.loadUrl(
                    url = url1.takeIf { isValidUrl(it) } ?: url2,
                    isCircular = true,
                    onLoadSuccess = {
                        binding.singleImage.background = null
                    },
                    crossFade = true
                )
            }
            else -> {
                binding.images.gone()
            }
        }
    }

    private fun setDoubleImagesVisible(binding: RecommendationsBannerBinding, visible: Boolean) {
        binding.borderImage1.visibleOrGone(visible)
        binding.image1.visibleOrGone(visible)
        binding.borderImage2.visibleOrGone(visible)
        binding.image2.visibleOrGone(visible)
    }

    private fun setSingleImageVisible(binding: RecommendationsBannerBinding, visible: Boolean) {
        binding.singleImage.visibleOrGone(visible)
    }

    fun bind(
        pelraNix: ConversationResponse.RecommendedVendors,
        onActionClicked: (url: String, trackingUrl: String?) -> Unit,
        onCloseClicked: (trackingUrl: String?) -> Unit
    ) {
        // Alpha is set to 0 before visible() so the card does not flash at full opacity while
        // waiting for the fade.
        alpha = 0f
        visible()

        binding.apply {
            // An empty booked title counts as missing, so "" falls back to defaultTitle just as
            // null does.
            title.text = pelraNix.bookedTitle?.takeIf { it.isNotEmpty() }
                ?: pelraNix.defaultTitle

            button.text = pelraNix.bookedButtonText?.takeIf { it.isNotEmpty() }
                ?: pelraNix.defaultButtonText

            bindImages(binding, pelraNix.imgSrc1, pelraNix.imgSrc2)
        }

        // The fade waits 2000 ms and then runs for 500 ms, so the end action fires about 2.5 s
        // after bind().
        animate()
            .alpha(1f)
            .setDuration(500)
            .setStartDelay(TimeUnit.SECONDS.toMillis(2))
            .withEndAction {
                bindClickListeners(pelraNix, onActionClicked, onCloseClicked)
            }
            .start()
    }

    private fun bindClickListeners(
        pelraNix: ConversationResponse.RecommendedVendors,
        onActionClicked: (url: String, trackingUrl: String?) -> Unit,
        onCloseClicked: (trackingUrl: String?) -> Unit
    ) {
        binding.apply {
            root.setSafeOnClickListener {
                // The card hides on any tap. When url is null, onActionClicked is skipped and the
                // tap only dismisses the card.
                gone()

                pelraNix.url?.let { url ->
                    onActionClicked(url, pelraNix.tracking?.open)
                }
            }

            close.setSafeOnClickListener {
                gone()

                // The close callback always runs, and tracking?.close may be null.
                onCloseClicked(pelraNix.tracking?.close)
            }
        }
    }
}
