/*
 * Promotional banner showing a title, a description, two remotely loaded images and a button
 * label; a tap anywhere on it reports buttonUrl to the host. Text properties have no backing
 * fields and read straight from their views. The image URL properties keep their value and load it
 * into an image view. Background reads and colour writes go to the inner container rather than to
 * this frame.
 */
package net.wellavik.planner.ui.views.banners

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import uibindings.BannerGenericBinding

class BannerGenericView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyle, defStyleRes) {

    private val binding = BannerGenericBinding.inflate(LayoutInflater.from(context), this, true)

    var imageUrl: String? = null
        set(value) {
            field = value
            binding.ivImage.loadUrl(value)
        }

    override fun getBackground(): Drawable =
        binding.container.background

    /**
     * The getter converts the view's text to a String, so it returns an empty string rather than
     * null after a null assignment; title and description behave the same way.
     */
    var buttonText: String?
        set(value) { binding.button.text = value }
        get() = binding.button.text.toString()

    var buttonUrl: String? = null

    /**
     * Null and empty text both hide the description view, and any non-empty text shows it.
     */
    var description: String?
        set(value) {
            binding.tvDescription.text = value
            binding.tvDescription.visibleOrGone(value.orEmpty().isNotEmpty())
        }
        get() = binding.tvDescription.text.toString()

    var descriptionImageUrl: String? = null
        set(value) {
            field = value
            binding.ivDescriptionImage.loadUrl(value)
        }

    var title: String?
        set(value) {
            binding.tvTitle.text = value
        }
        get() = binding.tvTitle.text.toString()

    /**
     * Receives buttonUrl when the banner is tapped.
     */
    var bannerClicked: ((url: String) -> Unit)? = null

    init {
        // The listener sits on the banner itself, not on the button. A tap does nothing when
        // buttonUrl is null or when bannerClicked is null.
        setOnClickListener {
            buttonUrl?.let {
                bannerClicked?.invoke(it)
            }
        }
    }

    /**
     * Like getBackground, this goes to the inner container, so the frame's own background is left
     * unchanged.
     */
    override fun setBackgroundColor(color: Int) {
        binding.container.setBackgroundColor(color)
    }
}
