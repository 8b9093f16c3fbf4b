/*
 * Material card that shows an amount title and message through an inflated binding; construction
 * applies the corner radius, elevation and equal padding taken from dimension resources.
 */
package views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.accessibility2.AmountAccessibility
import app.styleable.DimenRes
import com.google.android.material.card.MaterialCardView
import databinding.AmountCardBinding

@Suppress("UNUSED")
class AmountCardView(context: Context, attrs: AttributeSet? = null) :
    MaterialCardView(context, attrs), AmountAccessibility {

    /**
     * Lazy, and init never reads it, so the layout is inflated into this card the first time
     * binding, amountMessage or amountTitle is used.
     */
    val binding by lazy { createBinding(context, this) }

    var amountMessage: String
        set(value) = binding.amountMessage.setText(value)
        get() = binding.amountMessage.text.toString()

    var amountTitle: String
        set(value) = binding.amountTitle.setText(value)
        get() = binding.amountTitle.text.toString()

    init {
        radius = context.resources.getDimension(DimenRes.cardRadius)
        cardElevation = context.resources.getDimension(DimenRes.cardElevation)

        // getDimensionPixelOffset truncates to whole pixels, as setContentPadding needs ints; the
        // same value is used on all four sides.
        context.resources.getDimensionPixelOffset(DimenRes.cardPadding).apply {
            setContentPadding(this, this, this, this)
        }
    }

    companion object {

        private fun createBinding(context: Context, view: AmountCardView): AmountCardBinding =
            AmountCardBinding.inflate(LayoutInflater.from(context), view)
    }
}
