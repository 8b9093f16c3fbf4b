/*
 * Shows a website banner with an image loaded from a URL, a title and a button label. A tap
 * anywhere on the banner hands buttonUrl to the bannerClicked callback.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.BannerWebsiteBinding

class BannerWebsiteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyle, defStyleRes) {

    var bannerClicked: ((String) -> Unit)? = null

    var imageUrl: String? = null
        set(value) {
            field = value
            // Loads the image as soon as the URL is assigned, including when the value is null.
            binding.ivImage.loadUrl(value)
        }

    var buttonUrl: String? = null

    private val binding = BannerWebsiteBinding.inflate(LayoutInflater.from(context), this, true)

    var buttonText: String?
        get() = binding.tvButton.text.toString()
        set(value) {
            binding.tvButton.text = value
        }

    var title: String?
        get() = binding.tvTitle.text.toString()
        set(value) {
            binding.tvTitle.text = value
        }

    init {
        // The listener sits on the whole banner rather than on the button view. It reads buttonUrl
        // at tap time and ignores taps while it is null.
        setSafeOnClickListener {
            buttonUrl?.also {
                bannerClicked?.invoke(it)
            }
        }
    }
}
