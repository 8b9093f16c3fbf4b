/*
 * Gives a payment bottom sheet accessibility helpers through an interface whose implementer
 * supplies the view binding and a coroutine scope. When accessibility is on, prepareAccessibility
 * hides the keyboard, disables the sheet's five main views, waits one second, moves accessibility
 * focus to the given view and then re-enables them.
 */
package payment.sheet

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import com.bravatec.android.lib.android.extensions.hideKeyboard
import payment.databinding.PaymentBottomSheetBinding
import inbox.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal interface PaymentDialogAccessibility {

    private fun enableAccessibilityViews() {
        getAccessibilityViews().forEach { it.enableForAccessibility() }
    }

    fun TextView.setErrorContentDescription(error: Throwable?) {
        // No error announces the success string; an error reuses the view's current text as its
        // description.
        contentDescription =
            if (error == null) resources.getString(R.string.accessibility_action_success) else text
    }

    fun View.prepareAccessibility(nextAccFocus: View) {
        // Does nothing when the view has no context or accessibility is off.
        context?.takeIf { it.isAccessibilityEnabled() }?.let { context ->
            context.hideKeyboard(this)
            lifecycleOwner.launch(Dispatchers.Main) {
                // The views stay disabled for the whole one-second delay and are re-enabled only
                // after focus has moved to nextAccFocus.
                disableAccessibilityViews()
                delay(TimeUnit.SECONDS.toMillis(1))
                nextAccFocus.focusForAccessibility()
                enableAccessibilityViews()
            }
        }
    }

    private fun disableAccessibilityViews() {
        getAccessibilityViews().forEach { it.disableForAccessibility(true) }
    }

    val viewBinding: PaymentBottomSheetBinding?

    val lifecycleOwner: LifecycleCoroutineScope

    private fun getAccessibilityViews(): List<View> {
        // A null binding yields an empty list, so enabling and disabling do nothing and only the
        // focus move runs.
        return viewBinding?.run {
            listOf(
                message,
                cardInputLabel,
                cardInput,
                messageInput,
                actionButton,
            )
        } ?: emptyList()
    }
}
