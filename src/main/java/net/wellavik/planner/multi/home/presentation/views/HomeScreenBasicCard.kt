/*
 * Builds a card-styled view with an image, a text and a button, inflating its layout into itself
 * on first access. The text properties read and write the child views directly. imageUrl keeps the
 * last URL in its own field and passes each new value to loadUrl.
 */
package net.wellavik.planner.multi.home.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.loadUrl
import resources.Attrs
import databinding.HomeScreenBasicCardBinding

class HomeScreenBasicCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.defaultCardStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val viewBinding: HomeScreenBasicCardBinding by lazy {
        HomeScreenBasicCardBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Both text getters convert the view's current text to a String, so neither returns null.
     */
    var buttonText: String?
        get() = viewBinding.button.text.toString()
        set(value) = viewBinding.button.setText(value)

    var text: String?
        get() = viewBinding.text.text.toString()
        set(value) = viewBinding.text.setText(value)

    /**
     * The getter returns the stored field, not anything read back from the image view.
     */
    var imageUrl: String? = null
        set(value) {
            viewBinding.image.loadUrl(value)
            field = value
        }
}
