package payment.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.stripe.android.view.CardInputWidget
import net.wellavik.launcher.R

/**
 * View binding of res/layout/payment_bottom_sheet.xml, the conversation's payment sheet.
 */
class PaymentBottomSheetBinding private constructor(
    private val rootView: View,
    val message: TextView,
    val cardInputLabel: TextView,
    val cardInput: CardInputWidget,
    val cardError: TextView,
    val messageInput: EditText,
    val actionButton: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.payment_bottom_sheet, parent, false).also { if (attachToParent) parent?.addView(it) })

        fun bind(view: View) = PaymentBottomSheetBinding(
            view,
            view.findViewById(R.id.message),
            view.findViewById(R.id.cardInputLabel),
            view.findViewById(R.id.cardInput),
            view.findViewById(R.id.cardError),
            view.findViewById(R.id.messageInput),
            view.findViewById(R.id.actionButton),
        )
    }
}
