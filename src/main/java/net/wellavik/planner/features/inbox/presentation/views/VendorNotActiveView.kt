/*
 * Shows a layout inflated once at construction, with a title that comes either from an XML
 * attribute or from the title property set in code.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import inboxbinding.VendorNotActiveBinding
import app.styleable.StyleableAttrs

class VendorNotActiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs) {

    /**
     * Inflated during construction, so the layout is shown whether or not attrs are
     * given.
     */
    private val binding: VendorNotActiveBinding = inflateBinding(context, this)

    var title: String? = null
        set(value) {
            field = value
            // Every assignment writes straight to the text view, so assigning null clears the
            // shown text.
            binding.title.text = value
        }

    init {
        // The title setter used here works only because binding is declared above this block.
        // Without attrs, title stays null and the layout's own text is kept.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, StyleableAttrs.vendorNotActiveView, defStyleAttr, 0)
            // Parse TypedArray attributes
            title = typedArray.getString(StyleableAttrs.vendorNotActiveViewTitle)
            // The TypedArray must be recycled after reading and must not be used afterwards.
            typedArray.recycle()
        }
    }

    private fun inflateBinding(context: Context, view: VendorNotActiveView) =
        VendorNotActiveBinding.inflate(LayoutInflater.from(context), view, true)
}
