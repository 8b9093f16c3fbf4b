/*
 * Parcelable sealed result of a payment flow: canceled, completed, or failed carrying the
 * throwable that ended it.
 */
package payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

internal sealed class PaymentFlowResult : Parcelable {

    @Parcelize
    data object Canceled : PaymentFlowResult()

    @Parcelize
    data object Completed : PaymentFlowResult()

    @Parcelize
    class Failed(val throwable: Throwable) : PaymentFlowResult()

    internal companion object
}
