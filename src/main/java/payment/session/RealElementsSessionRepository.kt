/*
 * Loads an elements session for a checkout. When that request fails, it falls back to fetching
 * just the underlying intent and returns it together with the original failure. fetch builds the
 * request params, including a fresh mobile session id from its provider, and only the fallback
 * path switches to workContext. Every request receives options created at call time from the
 * payment configuration.
 */
package payment.session

import app.payments.stripe.PaymentConfiguration
import com.stripe.android.model.ElementsSession
import networking.StripeRepository
import config.CustomPaymentMethod
import config.Customer
import javax.inject.Provider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import requests.StripeRequest
import elements.ElementsSessionParams
import checkout.CheckoutSession

class RealElementsSessionRepository(
    private val stripeRepository: StripeRepository,
    private val lazyPaymentConfig: Provider<PaymentConfiguration>,
    private val workContext: CoroutineContext,
    private val mobileSessionIdProvider: Provider<String>,
    private val appId: String
) : ElementsSessionRepository {

    override suspend fun fetch(
        initializationMode: CheckoutSession.InitializationMode,
        customer: Customer?,
        customPaymentMethods: List<CustomPaymentMethod>,
        externalPaymentMethods: List<String>,
        savedPaymentMethodSelectionId: String?,
        countryOverride: String?,
        linkDisallowedFundingSourceCreation: Set<String>
    ): Result<ElementsSession> {
        // The provider is read on each fetch, so different calls may carry different mobile
        // session ids.
        val params = createElementsSessionParams(initializationMode, customer, customPaymentMethods, externalPaymentMethods, savedPaymentMethodSelectionId, mobileSessionIdProvider.get(), appId, countryOverride, linkDisallowedFundingSourceCreation)
        val elementsSessionResult = stripeRepository.retrieveElementsSession(params, createRequestOptions())
        // Any failure, whatever its cause, triggers the fallback; a success is returned unchanged.
        return if (elementsSessionResult.exceptionOrNull() != null) {
            fallback(params, elementsSessionResult.exceptionOrNull()!!)
        } else {
            elementsSessionResult
        }
    }

    // Builds a session from the intent alone when the elements session request failed.
    private suspend fun fallback(params: ElementsSessionParams, elementsSessionFailure: Throwable): Result<ElementsSession> = withContext(workContext) {
        // Payment method and link params fetch the intent remotely with payment_method expanded.
        // Custom params create the intent locally and wrap it as a success here.
        val stripeIntentResult = when (params) {
            is ElementsSessionParams.PaymentMethodParams -> stripeRepository.retrievePaymentMethodIntent(params.clientSecret, createRequestOptions(), listOf("payment_method"))
            is ElementsSessionParams.LinkParams -> stripeRepository.retrieveLinkIntent(params.clientSecret, createRequestOptions(), listOf("payment_method"))
            is ElementsSessionParams.CustomParams -> Result.success(createStripeIntent(params, createRequestOptions()))
        }
        // If the intent retrieval itself fails, that failure is returned and the original session
        // failure is dropped.
        stripeIntentResult.map {
            ElementsSession.b(prepareFallbackIntent(it), elementsSessionFailure)
        }
    }

    /**
     * Reads the configuration provider twice, once for the API key and once for the account id, so
     * each request reflects the configuration current at that moment.
     */
    private fun createRequestOptions() = StripeRequest.RequestOptions(lazyPaymentConfig.get().apiKey, lazyPaymentConfig.get().accountId)
}
