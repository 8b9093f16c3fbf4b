/*
 * Starts a card scan by building a client from the context, calling x on it and routing the
 * outcome to the caller's callbacks. A result becomes an IntentSenderRequest for onSuccess, and an
 * error goes to onFailure.
 */
package cardscan

import android.content.Context
import androidx.activity.result.IntentSenderRequest
import oi.i_2
import oi.j_2
import oi.p_2
import oi.y_2

class GmsCardScanner : CardScanner {
    override fun scan(
        context: Context,
        onFailure: (Throwable) -> Unit,
        onSuccess: (IntentSenderRequest) -> Unit,
    ) {
        // runCatching sends exceptions thrown while building the client or registering the
        // callbacks to onFailure, instead of letting them propagate to the caller.
        runCatching {
            val paymentsClient = createPaymentsClient(context)
            paymentsClient
                .x(i_2.k())
                .i { result ->
                    invokeWithIntentSender(onSuccess, result)
                }.f { error ->
                    invokeWithException(onFailure, error)
                }
        }.onFailure(onFailure)
    }

    fun createPaymentsClient(context: Context): p_2 {
        val walletOptions = y_2
            .a_2
            .a_3()
            .b(1)
            .a();
        return y_2.a(context, walletOptions)
    }

    companion object {
        fun invokeWithIntentSender(onSuccess: (IntentSenderRequest) -> Unit, result: j_2) {
            onSuccess(IntentSenderRequest.Builder(result.k().intentSender).a())
        }

        fun invokeWithException(onFailure: (Throwable) -> Unit, error: Exception) {
            onFailure(error)
        }
    }
}
