/*
 * Declares the suspend calls that manage a consumer's account, session and payment details.
 * Lookups and sign-ups start the work. Every other call takes a consumerSessionClientSecret, which
 * ties it to a session obtained earlier. These cover refreshing and verifying the session, logging
 * out, updating consent, and creating, listing, updating, sharing and deleting payment details.
 * Each call returns its outcome wrapped in Result.
 */
package link.consumer

import com.stripe.android.link.g_2
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.StripeIntent
import models.ConsumerConsentAction
import models.ConsumerPaymentDetails
import models.ConsumerSession
import models.ConsumerSessionLookupResult
import models.ConsumerSessionPublicResult
import models.ConsumerSessionRefresh
import models.EmailSource
import models.IncentiveEligibilitySession
import models.LinkAccountSession
import models.LinkMode
import models.PaymentDetailsUpdateParams
import models.SharePaymentDetails
import models.SignUpResult

internal interface ConsumerApiService {
    /**
     * Both email and linkAuthIntentId are nullable, so a lookup can be keyed by either one;
     * sessionId is always required.
     */
    suspend fun lookupConsumer(
        email: String?,
        linkAuthIntentId: String?,
        sessionId: String,
        customerId: String?,
        supportedVerificationTypes: List<String>?
    ): Result<ConsumerSessionLookupResult>

    /**
     * Extends lookupConsumer with an email source and requires a verificationToken and appId.
     */
    suspend fun mobileLookupConsumer(
        email: String?,
        emailSource: EmailSource?,
        linkAuthIntentId: String?,
        verificationToken: String,
        appId: String,
        sessionId: String,
        customerId: String?,
        supportedVerificationTypes: List<String>?
    ): Result<ConsumerSessionLookupResult>

    /**
     * Needs only a non-null email and a sessionId, with no verification types.
     */
    suspend fun lookupConsumerByEmail(
        email: String,
        sessionId: String
    ): Result<ConsumerSessionLookupResult>

    /**
     * The country may be null, but countryInferringMethod is always required.
     */
    suspend fun signUp(
        email: String,
        phone: String?,
        country: String?,
        countryInferringMethod: String,
        name: String?,
        consentAction: ConsumerConsentAction,
    ): Result<SignUpResult>

    /**
     * The parameter order differs from signUp, with name first and phone named phoneNumber.
     * Several adjacent parameters are nullable Strings, so passing arguments by position could
     * swap them without a compile error; named arguments avoid that.
     */
    suspend fun signUpWithIncentive(
        name: String?,
        email: String,
        phoneNumber: String?,
        country: String?,
        countryInferringMethod: String,
        consentAction: ConsumerConsentAction,
        amount: Long?,
        currency: String?,
        incentiveEligibilitySession: IncentiveEligibilitySession?,
        verificationToken: String,
        appId: String
    ): Result<SignUpResult>

    suspend fun refreshConsumer(
        appId: String,
        consumerSessionClientSecret: String,
        supportedVerificationTypes: List<String>?
    ): Result<ConsumerSessionRefresh>

    /**
     * Starts verification for a session; confirmVerification then submits the received code for
     * the same client secret.
     */
    suspend fun startVerification(
        consumerSessionClientSecret: String,
        consumerAccountPublishableKey: String?
    ): Result<ConsumerSession>

    suspend fun confirmVerification(
        verificationCode: String,
        consumerSessionClientSecret: String,
        consentGranted: Boolean?,
    ): Result<ConsumerSession>

    suspend fun logOut(consumerSessionClientSecret: String): Result<ConsumerSession>

    suspend fun updatePaymentDetails(
        updateParams: PaymentDetailsUpdateParams,
        consumerSessionClientSecret: String
    ): Result<ConsumerPaymentDetails>

    /**
     * Returns Result of Unit, so only success or failure is reported.
     */
    suspend fun updateConsent(
        consumerSessionClientSecret: String,
        consentGranted: Boolean
    ): Result<Unit>

    /**
     * Takes the user's email and the intent, while createPaymentDetails takes an id instead; the
     * two calls return different result types.
     */
    suspend fun createNewPaymentDetails(
        paymentMethodCreateParams: PaymentMethodCreateParams,
        userEmail: String,
        stripeIntent: StripeIntent,
        consumerSessionClientSecret: String
    ): Result<g_2.a_2>

    suspend fun createPaymentDetails(
        paymentMethodCreateParams: PaymentMethodCreateParams,
        id: String,
        consumerSessionClientSecret: String
    ): Result<g_2.b_2>

    suspend fun deletePaymentDetails(
        paymentDetailsId: String,
        consumerSessionClientSecret: String
    ): Result<Unit>

    /**
     * Only the secret, the payment details id and the expected payment method type are required;
     * billing phone, cvc, allowRedisplay and apiKey may be null.
     */
    suspend fun sharePaymentDetails(
        consumerSessionClientSecret: String,
        paymentDetailsId: String,
        expectedPaymentMethodType: String,
        billingPhone: String?,
        cvc: String?,
        allowRedisplay: String?,
        apiKey: String?,
    ): Result<SharePaymentDetails>

    suspend fun getPublicConsumer(consumerSessionClientSecret: String): Result<ConsumerSessionPublicResult>

    suspend fun createBankAccountPaymentDetails(
        bankAccountId: String,
        userEmail: String,
        consumerSessionClientSecret: String,
    ): Result<ConsumerPaymentDetails.PaymentDetails>

    suspend fun createLinkAccountSession(
        consumerSessionClientSecret: String,
        stripeIntent: StripeIntent,
        linkMode: LinkMode?
    ): Result<LinkAccountSession>

    /**
     * The types are passed as a Set, so a type given twice is sent once.
     */
    suspend fun listPaymentDetails(
        paymentMethodTypes: Set<String>,
        consumerSessionClientSecret: String
    ): Result<ConsumerPaymentDetails>
}
