/*
 * Seeds the editable profile fields and a shared SaveUserProfileV2Input from the host's current
 * profile, then copies each edit back into that input. bindFields writes each stored value both
 * into its input view and into saveInput, so the pending save starts equal to the loaded profile,
 * and then attaches a per-field change handler. Each handler stores the new text and calls
 * refreshState(true). The estimated cost handler first turns a locale-formatted amount into a
 * plain whole number. hideKeyboardFromFields closes the keyboard for whichever of these inputs has
 * focus.
 */
package app.editprofile

import app.ui.profile.databinding.ProfileBinding
import app.editprofile2.EditProfileViewModelV2
import com.bravatec.android.lib.android.extensions.hideKeyboard
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input

interface ProfileFieldsBinder {

    val host: EditProfileViewModelV2

    /**
     * Pending-save object shared with the implementer; this binder only writes to it and never
     * reads it back.
     */
    val saveInput: SaveUserProfileV2Input

    fun refreshState(change: Boolean)

    fun bindFields(profileBinding: ProfileBinding) {
        // When the host has no profile, no text is set and no handlers are attached.
        host.getUserProfile()?.let { profile ->
            profileBinding.usernameInput.apply {
                val value = profile.username.orEmpty()
                text = value
                saveInput.username = value
                // The handler is attached after the seeding assignment, so setting the initial
                // text does not run this handler.
                onTextChanged = ::onUsernameChanged
            }
            profileBinding.fullNameInput.apply {
                val value = profile.fullName.orEmpty()
                text = value
                saveInput.fullName = value
                onTextChanged = ::onFullNameChanged
            }
            profileBinding.partnerNameInput.apply {
                val value = profile.partner?.name.orEmpty()
                text = value
                saveInput.partnerName = value
                onTextChanged = ::onPartnerNameChanged
            }
            profileBinding.aboutMeInput.apply {
                val value = profile.aboutMe.orEmpty()
                text = value
                saveInput.aboutMe = value
                onTextChanged = ::onAboutMeChanged
            }
            profileBinding.guestCountInput.apply {
                // Guest count and estimated cost are seeded only when present. When null, the
                // input's text and saveInput's value are left untouched, but the handler is still
                // attached.
                profile.guestCount?.let { value ->
                    text = value.toString()
                    saveInput.guestCount = value.toString()
                }
                onTextChanged = ::onGuestCountChanged
            }
            profileBinding.estimatedCostInput.apply {
                profile.estimatedCost?.let { value ->
                    text = value
                    saveInput.estimatedCost = value
                }
                onTextChanged = ::onEstimatedCostChanged
            }
            profileBinding.aboutMyWeddingInput.apply {
                val value = profile.aboutMyWedding.orEmpty()
                text = value
                saveInput.aboutMyWedding = value
                onTextChanged = ::onAboutMyWeddingChanged
            }
            profileBinding.phoneNumberInput.apply {
                val value = profile.phoneNumber.orEmpty()
                text = value
                saveInput.phoneNumber = value
                onTextChanged = ::onPhoneNumberChanged
            }
        }
    }

    /**
     * Uses the root view's context and hides the keyboard for each listed input whose inner view
     * has focus; if none has focus, nothing happens.
     */
    fun hideKeyboardFromFields(profileBinding: ProfileBinding) {
        profileBinding.root.context?.let { context ->
            listOf(
                profileBinding.usernameInput,
                profileBinding.fullNameInput,
                profileBinding.partnerNameInput,
                profileBinding.aboutMeInput,
                profileBinding.guestCountInput,
                profileBinding.estimatedCostInput,
                profileBinding.aboutMyWeddingInput,
                profileBinding.phoneNumberInput,
            )
                .filter { it.inputView.hasFocus() }
                .forEach { context.hideKeyboard(it.inputView) }
        }
    }

    /**
     * Each edit handler calls refreshState(true), even when the new text equals the loaded value.
     */
    private fun onUsernameChanged(username: String) {
        saveInput.username = username
        refreshState(true)
    }

    private fun onFullNameChanged(fullName: String) {
        saveInput.fullName = fullName
        refreshState(true)
    }

    private fun onPartnerNameChanged(partnerName: String) {
        saveInput.partnerName = partnerName
        refreshState(true)
    }

    private fun onAboutMeChanged(aboutMe: String) {
        saveInput.aboutMe = aboutMe
        refreshState(true)
    }

    private fun onGuestCountChanged(guestCount: String) {
        saveInput.guestCount = guestCount
        refreshState(true)
    }

    private fun onAboutMyWeddingChanged(aboutMyWedding: String) {
        saveInput.aboutMyWedding = aboutMyWedding
        refreshState(true)
    }

    private fun onPhoneNumberChanged(phoneNumber: String) {
        saveInput.phoneNumber = phoneNumber
        refreshState(true)
    }

    // Strips the currency symbol and grouping separators before storing the amount
    private fun onEstimatedCostChanged(rawCost: String) {
        // An empty input, or one holding only the symbol, is ignored. In a "$"/"," locale,
        // "$12,500" becomes "12500" and is stored as 12500. Any other character, such as a decimal
        // separator, makes the input be ignored.
        rawCost.takeIf { it.isNotEmpty() && it != getCurrencySymbol() }
            ?.replace(getCurrencySymbol(), "")
            ?.replace(createDecimalFormat().decimalFormatSymbols.groupingSeparator.toString(), "")
            ?.toLongOrNull()
            ?.also {
                // The parsed Long is stored back as text, so leading zeros drop and "007" is
                // stored as "7". refreshState runs only when parsing succeeded.
                saveInput.estimatedCost = it.toString()
                refreshState(true)
            }
    }

    /**
     * Returns the symbol of the default locale's currency, such as "$" for Locale.US.
     * Currency.getInstance throws IllegalArgumentException when the locale's country is not a
     * supported ISO country code, as with a language-only locale.
     */
    fun getCurrencySymbol(): String {
        return Currency.getInstance(Locale.getDefault()).symbol
    }

    /**
     * The cast throws ClassCastException if the default locale's number instance is not a
     * DecimalFormat. Its caller reads only the grouping separator, for example "," for Locale.US
     * and "." for Locale.GERMANY.
     */
    private fun createDecimalFormat(): DecimalFormat {
        val dec = NumberFormat.getNumberInstance(Locale.getDefault())
        dec.maximumFractionDigits = 2
        return dec as DecimalFormat
    }
}
