/*
 * Interface for the data work that Link screens need, mostly keyed by a LinkConfiguration. It
 * covers observing and looking up the account, creating payment details and the payment flow,
 * verifying sign-in input, and building form and attestation helpers. Suspend methods return
 * Result, so callers handle failure as a value, and the session id is a StateFlow that always has
 * a current value.
 */
package app.link

import account.LinkAccount
import auth3.SignInUpRequest
import com.stripe.android.link.g_2
import com.stripe.android.model.r_2
import consumer.ConsumerSessionLookupResult
import form.FormHelper
import gate.LinkGate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import link.attestation.LinkAttestationCheck

internal interface LinkRepository {
    fun getLinkAccountFlow(configuration: LinkConfiguration): Flow<LinkAccount?>

    fun createPaymentFlow(configuration: LinkConfiguration): LinkGate

    suspend fun lookupAccount(
        configuration: LinkConfiguration
    ): Result<ConsumerSessionLookupResult?>

    suspend fun createPaymentDetails(
        configuration: LinkConfiguration,
        paymentMethodCreateParams: r_2
    ): Result<g_2>

    fun getSessionId(): StateFlow<String>

    fun getFormHelper(
        configuration: LinkConfiguration
    ): FormHelper

    suspend fun verifyUserInput(
        configuration: LinkConfiguration,
        userInput: SignInUpRequest
    ): Result<Boolean>

    fun createPaymentInfoHelper(
        configuration: LinkConfiguration
    ): LinkAttestationCheck
}
