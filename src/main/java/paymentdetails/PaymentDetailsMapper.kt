/*
 * Maps a Link customer's chosen payment details to the parameters for creating a Link payment
 * method, and picks the payment type string and the redisplay setting. `paymentTypeOf` reports
 * cards and passthrough as "card", and a bank account's type depends on the configuration.
 * `toConsumerPaymentMethod` builds billing details from the stored address, email and name plus
 * the given phone. It attaches an optional CVC as card options, and `getAllowRedisplay` supplies
 * its last argument.
 */
package paymentdetails

import com.stripe.android.model.Address
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams

import consent.SaveConsentBehavior

import app.link.LinkConfiguration

import linkmodel.ConsumerPaymentDetails
import linkmodel.LinkMode

/**
 * Only a `Disabled` consent behavior yields a value; `Enabled` and `Legacy` give null.
 */
fun getAllowRedisplay(
    behavior: SaveConsentBehavior
): PaymentMethod.AllowRedisplay? = behavior.overrideAllowRedisplay()

private fun bankOrCardType(configuration: LinkConfiguration): String {
    val supportsUsBankAccount =
        configuration.stripeIntent.paymentMethodTypes.contains(PaymentMethod.Type.USBankAccount.code)
    // For example, `LinkCardBrand` with an intent that lists only card gives "card". The same mode
    // with `us_bank_account` listed, or any other mode, gives "bank_account".
    return if (configuration.linkMode == LinkMode.LinkCardBrand && !supportsUsBankAccount) "card" else "bank_account"
}

fun paymentTypeOf(
    configuration: LinkConfiguration,
    paymentDetails: ConsumerPaymentDetails.PaymentDetails,
): String = when (paymentDetails) {
    is ConsumerPaymentDetails.BankAccount -> bankOrCardType(configuration)
    is ConsumerPaymentDetails.Card -> "card"
    is ConsumerPaymentDetails.Passthrough -> "card"
}

fun toConsumerPaymentMethod(
    selectedPaymentDetails: ConsumerPaymentDetails.PaymentDetails,
    consumerSessionClientSecret: String,
    cvc: String?,
    billingPhone: String?,
    allowRedisplay: PaymentMethod.AllowRedisplay?,
): PaymentMethodCreateParams {
    // The arguments are positional (city, country, line1, line2, postal code, state), so their
    // order must follow the `Address` constructor.
    val address = selectedPaymentDetails.billingAddress?.let {
        Address(
            it.locality,
            it.countryCode?.value,
            it.line1,
            it.line2,
            it.postalCode,
            it.administrativeArea,
        )
    }
    // The arguments are positional (address, email, name, phone); without a stored address, both
    // address and name are null.
    val billingDetails = PaymentMethod.BillingDetails(
        address,
        selectedPaymentDetails.billingEmailAddress,
        selectedPaymentDetails.billingAddress?.name,
        billingPhone,
    )
    return PaymentMethodCreateParams.createLink(
        selectedPaymentDetails.id,
        consumerSessionClientSecret,
        // An empty billing details object is not sent
        billingDetails.takeIf { it != PaymentMethod.BillingDetails() },
        cvc?.let {
            // The CVC is nested as card → cvc; a null CVC sends no options.
            mapOf(
                "card" to mapOf(
                    "cvc" to it,
                ),
            )
        },
        allowRedisplay,
    )
}

/**
 * A `Disabled` behavior carries its own override value, which is passed through unchanged.
 */
private fun SaveConsentBehavior.overrideAllowRedisplay(): PaymentMethod.AllowRedisplay? = when (this) {
    is SaveConsentBehavior.Disabled -> overrideAllowRedisplay
    is SaveConsentBehavior.Enabled,
    SaveConsentBehavior.Legacy -> null
}
