/*
 * Declares what a conversation screen can call: an observable view state, sending a message and
 * submitting payment details.
 */
package conversation

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

import com.stripe.android.model.PaymentMethodCreateParams

interface ConversationActions {

    val viewState: LiveData<ViewState>

    fun sendMessage(message: String, trafficProviderData: String?)

    fun submitPayment(params: PaymentMethodCreateParams)
}
