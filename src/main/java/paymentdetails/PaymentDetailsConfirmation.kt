package paymentdetails

import account.LinkAccount

import com.stripe.android.link.g_2

import confirmation.ConfirmationHandler

import linkmodel.ConsumerPaymentDetails

/**
 * Both confirm methods take the customer's LinkAccount plus an optional CVC and billing phone, and
 * suspend until a ConfirmationResult is ready. They differ only in the kind of payment details
 * passed in.
 */
internal interface PaymentDetailsConfirmation {
    /**
     * Confirms the payment with the selected payment details.
     *
     * @param paymentDetails The selected payment details of the customer.
     * @param linkAccount The current [LinkAccount] of the customer.
     * @param cvc Optional CVC.
     *
     * @return The confirmation result.
     */
    suspend fun confirmWithPaymentDetails(
        paymentDetails: ConsumerPaymentDetails.PaymentDetails,
        linkAccount: LinkAccount,
        cvc: String?,
        billingPhone: String?
    ): ConfirmationResult

    /**
     * Confirms the payment with the given payment details.
     *
     * @param paymentDetails The payment details to confirm with.
     * @param linkAccount The current [LinkAccount] of the customer.
     * @param cvc Optional CVC.
     *
     * @return The confirmation result.
     */
    suspend fun confirmWithLinkDetails(
        paymentDetails: g_2,
        linkAccount: LinkAccount,
        cvc: String?,
        billingPhone: String?
    ): ConfirmationResult

    /**
     * Factory interface to create [PaymentDetailsConfirmation] instances.
     */
    fun interface ConfirmationHandlerFactory {
        /**
         * Each created instance confirms through the ConfirmationHandler it was built with.
         */
        fun create(confirmationHandler: ConfirmationHandler): PaymentDetailsConfirmation
    }
}
