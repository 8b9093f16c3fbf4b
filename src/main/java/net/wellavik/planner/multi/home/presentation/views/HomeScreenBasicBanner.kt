/*
 * Builds a card-styled banner with an icon, a text and a close control, inflating its layout into
 * itself on first access. Text and icon can come from XML attributes read once in init, or be set
 * in code. Each assignment to onCloseClick installs a click listener on the close view.
 */
package net.wellavik.planner.multi.home.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import resources.Attrs
import resources.Styleables
import databinding.HomeScreenBasicBannerBinding

class HomeScreenBasicBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.defaultCardStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * lazy defers inflation until the first property access, which is init when attrs are given
     * and otherwise the first getter or setter.
     */
    private val viewBinding: HomeScreenBasicBannerBinding by lazy {
        HomeScreenBasicBannerBinding.inflate(LayoutInflater.from(context), this)
    }

    var onCloseClick: (() -> Unit)? = null
        set(value) {
            // The listener is replaced on every assignment; assigning null still installs one, and
            // it then does nothing when clicked.
            viewBinding.close.setSafeOnClickListener {
                value?.invoke()
            }
            field = value
        }

    var icon: Drawable?
        get() = viewBinding.icon.drawable
        set(value) = viewBinding.icon.setImageDrawable(value)

    /**
     * The getter converts the view's text to a String, so it never returns null.
     */
    var text: String?
        get() = viewBinding.text.text.toString()
        set(value) = viewBinding.text.setText(value)

    init {
        // Apply text and icon given as XML attributes
        if (attrs != null) {
            // Passing defStyleAttr lets unset attributes fall back to the theme's default card
            // style.
            val typedArray = context.obtainStyledAttributes(attrs, Styleables.homeScreenBasicBanner, defStyleAttr, 0)
            text = typedArray.getString(Styleables.homeScreenBasicBannerText)
            icon = typedArray.getDrawable(Styleables.homeScreenBasicBannerIcon)
            // recycle returns the TypedArray for reuse, so it must come after both reads.
            typedArray.recycle()
        }
    }
}
