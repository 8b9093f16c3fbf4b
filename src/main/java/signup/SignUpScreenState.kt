/*
 * Holds the sign-up screen's UI state and builds its starting value from the link configuration
 * and optional customer info. The factory chooses the first input step by whether an email is
 * known. It enables sign-up only when the customer info is already complete, and leaves the
 * submission and error fields at their defaults.
 */
package signup

import app.link.LinkConfiguration
import app.resolvable.ResolvableString

data class SignUpScreenState(
    val merchantName: String,
    val signUpEnabled: Boolean,
    val requiresNameCollection: Boolean,
    val canEditEmail: Boolean,
    val signUpState: SignUpState = SignUpState.InputtingPrimaryField,
    val isSubmitting: Boolean = false,
    val errorMessage: ResolvableString? = null
) {
    val isNotSubmitting: Boolean
        get() = !isSubmitting

    companion object Factory {
        fun create(
            configuration: LinkConfiguration,
            customerInfo: LinkConfiguration.CustomerInfo?,
        ): SignUpScreenState {
            // A null customerInfo also leads to InputtingPrimaryField, because its email is then
            // null. For example, an email of "  " counts as blank and stays on the primary field.
            val signUpState = if (customerInfo?.email.isNullOrBlank()) {
                SignUpState.InputtingPrimaryField
            } else {
                SignUpState.InputtingRemainingFields
            }

            // The == true check turns a null customerInfo into false, so sign-up then starts
            // disabled.
            val signUpEnabled = customerInfo?.isCustomerInfoComplete(
                requiresNameCollection = configuration.requiresNameCollection
            ) == true

            return SignUpScreenState(
                merchantName = configuration.merchantName,
                requiresNameCollection = configuration.requiresNameCollection,
                canEditEmail = configuration.canEditEmail,
                signUpState = signUpState,
                signUpEnabled = signUpEnabled
            )
        }
    }
}
