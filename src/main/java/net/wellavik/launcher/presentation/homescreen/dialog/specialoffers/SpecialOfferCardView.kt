/*
 * Card view that inflates its data-bound layout into itself; the static bind sets a possibly null
 * offer as the binding's item variable.
 */
package net.wellavik.launcher.presentation.homescreen.dialog.specialoffers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.SpecialOfferCardViewBinding
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer
import app.ui.gesture.BR

class SpecialOfferCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val bindings =
        SpecialOfferCardViewBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        // JvmStatic exposes bind as a real static method to Java callers.
        @JvmStatic
        fun bind(view: SpecialOfferCardView, offer: Offer?) {
            view.bindings.setVariable(BR.item, offer)
        }
    }
}
