package linkutils

import account.LinkAccount
import app.link.LinkConfiguration
import billing.BillingDetailsConfig
import billing.DefaultBillingDetails
import com.stripe.android.model.q_2
import country.CountryCode
import payment.setup.PaymentMethodMapper
import session.ConsumerSessionResult
import session.ConsumerSessionResult.BillingDetails

/**
 * Resolves the billing details to use for the linked account by merging the configured
 * [DefaultBillingDetails] with fields from the [LinkAccount]. Configured defaults take
 * precedence; the link account's email and phone fill the gaps.
 *
 * Respects [BillingDetailsConfig.collectEmail] and [BillingDetailsConfig.collectPhone].
 */
fun resolveBillingDetails(
    configuration: LinkConfiguration,
    linkAccount: LinkAccount,
): DefaultBillingDetails {
    val billingConfig: BillingDetailsConfig = configuration.billingDetailsConfig
    // With no configured defaults, an empty DefaultBillingDetails is used, so only the link
    // account can supply values.
    val defaults: DefaultBillingDetails = configuration.defaultBillingDetails ?: DefaultBillingDetails()

    // The account email fills in only when collectEmail is set; otherwise a null configured email
    // stays null.
    val resolvedEmail: String? = if (billingConfig.collectEmail) {
        defaults.email ?: linkAccount.email
    } else {
        defaults.email
    }

    val resolvedPhone: String? = if (billingConfig.collectPhone) {
        defaults.phone ?: linkAccount.phone
    } else {
        defaults.phone
    }

    // Name and address come from the configured defaults unchanged.
    return defaults.copy(
        email = resolvedEmail,
        phone = resolvedPhone,
    )
}

/**
 * Returns true if the billing details are missing, or missing any of
 * line1, state, country or name.
 */
internal fun BillingDetails?.isBillingIncomplete(): Boolean {
    // line2, city and postalCode are not checked.
    return this == null ||
            line1 == null ||
            state == null ||
            country == null ||
            name == null
}

/**
 * Returns false when a billing field required by [billingDetailsConfig] is missing
 * for a consumer or session result.
 */
fun ConsumerSessionResult.Base.isBillingRequired(
    billingDetailsConfig: BillingDetailsConfig,
    linkAccount: LinkAccount,
): Boolean {
    // Any other result kind counts as satisfied.
    if (this !is ConsumerSessionResult.Consumer && this !is ConsumerSessionResult.Session) {
        return true
    }

    // A full address is demanded only in Full collection mode.
    if (billingDetailsConfig.collectionMode == BillingDetailsConfig.CollectionMode.Full &&
        billingDetails.isBillingIncomplete()
    ) {
        return false
    }

    // Phone is checked on the link account, not on the billing details.
    if (billingDetailsConfig.collectPhone && linkAccount.phone == null) {
        return false
    }

    if (billingDetailsConfig.collectPostalCode && billingDetails?.postalCode == null) {
        return false
    }

    return true
}

fun q_2.e_2.fromPaymentMethod(): BillingDetails? {
    return PaymentMethodMapper.toAddressDetailsConfig(this).toBillingState()
}

fun DefaultBillingDetails.toBillingState(): BillingDetails? {
    // Without an address the result is null, even when a name is configured.
    val addressDetails = address ?: return null

    return BillingDetails(
        name = name,
        line1 = addressDetails.line1,
        line2 = addressDetails.line2,
        postalCode = addressDetails.postalCode,
        city = addressDetails.city,
        state = addressDetails.state,
        country = addressDetails.country?.let { CountryCode.fromCode(it) }
    )
}

/**
 * Applies the billing details and email resolved from [configuration] and [linkAccount]
 * (see [resolveBillingDetails]) to [ConsumerSessionResult.Consumer] and
 * [ConsumerSessionResult.Session] results; [ConsumerSessionResult.NoAccount] is returned unchanged.
 */
fun ConsumerSessionResult.Base.withResolvedBillingDetails(
    configuration: LinkConfiguration,
    linkAccount: LinkAccount?,
): ConsumerSessionResult.Base {
    // No account means nothing to resolve.
    if (linkAccount == null) return this

    val resolvedAddressDetails: DefaultBillingDetails =
        resolveBillingDetails(
            configuration = configuration,
            linkAccount = linkAccount,
        )

    // Keep the server's billing details when they differ from the resolved ones in name or country.
    val resolvedPhoneNumber: BillingDetails? = resolvedAddressDetails.toBillingState()

    // With null server details the resolved value is used; when name and country both match, the
    // resolved value replaces the server's, line1 and postal code included.
    val resolvedBilling: BillingDetails? = if (billingDetails != null &&
        (resolvedPhoneNumber?.name != billingDetails.name ||
                resolvedPhoneNumber?.country != billingDetails.country)
    ) {
        billingDetails
    } else {
        resolvedPhoneNumber
    }
    // Example: configured "a@x" beats the result's email; only when both configured and fallback
    // email are null is the result's email kept.
    val resolvedEmail = resolvedAddressDetails.email ?: email

    // NoAccount is returned unchanged.
    return when (this) {
        is ConsumerSessionResult.Session -> copy(
            email = resolvedEmail,
            billingDetails = resolvedBilling,
        )
        is ConsumerSessionResult.Consumer -> copy(
            email = resolvedEmail,
            billingDetails = resolvedBilling,
        )
        is ConsumerSessionResult.NoAccount -> this
    }
}
