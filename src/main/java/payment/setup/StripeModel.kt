package payment.setup

/**
 * Base of the payment SDK's parcelable models (SetupIntentClientSecret); it adds no members.
 */
abstract class StripeModel
