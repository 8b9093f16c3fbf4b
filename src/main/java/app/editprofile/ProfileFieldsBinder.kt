package app.editprofile

import app.databinding.ProfileBinding
import app.editprofile2.EditProfileViewModelV2
import com.bravatec.android.lib.android.extensions.hideKeyboard
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input

/**
 * Copies profile values into the inputs and into the save input, then keeps the save input updated
 * as the user edits.
 */
internal interface ProfileFieldsBinder {

    fun getHost(): EditProfileViewModelV2

    fun getSaveInput(): SaveUserProfileV2Input

    fun refreshState(change: Boolean)

    fun bindFields(profileBinding: ProfileBinding) {
        // Nothing is bound and no listeners are attached while userProfile is null.
        getHost().userProfile?.let { profile ->
            profileBinding.usernameInput.apply {
                val value = profile.username.orEmpty()
                setText(value)
                // The save input is seeded with the loaded value, so it holds the current value
                // before any edit.
                getSaveInput().setUsername(value)
                // The listener is attached only after the initial text is set and stored.
                setOnTextChanged(::onUsernameChanged)
            }
            profileBinding.fullNameInput.apply {
                val value = profile.fullName.orEmpty()
                text = value
                getSaveInput().setFullName(value)
                setOnTextChanged(::onFullNameChanged)
            }
            profileBinding.partnerNameInput.apply {
                val value = profile.partner?.name.orEmpty()
                text = value
                getSaveInput().setPartnerName(value)
                setOnTextChanged(::onPartnerNameChanged)
            }
            profileBinding.aboutMeInput.apply {
                val value = profile.aboutMe.orEmpty()
                setText(value)
                getSaveInput().setAboutMe(value)
                setOnTextChanged(::onAboutMeChanged)
            }
            profileBinding.guestCountInput.apply {
                // A null guest count or cost leaves the field and the save input untouched. The
                // change listener is still attached.
                profile.guestCount?.let { value ->
                    text = value.toString()
                    getSaveInput().setGuestCount(value.toString())
                }
                setOnTextChanged(::onGuestCountChanged)
            }
            profileBinding.estimatedCostInput.apply {
                profile.estimatedCost?.let { value ->
                    text = value
                    getSaveInput().setEstimatedCost(value)
                }
                setOnTextChanged(::onEstimatedCostChanged)
            }
            profileBinding.aboutMyWeddingInput.apply {
                val value = profile.aboutMyWedding.orEmpty()
                setText(value)
                getSaveInput().setAboutMyWedding(value)
                setOnTextChanged(::onAboutMyWeddingChanged)
            }
            profileBinding.phoneNumberInput.apply {
                val value = profile.phoneNumber.orEmpty()
                setText(value)
                getSaveInput().setPhoneNumber(value)
                setOnTextChanged(::onPhoneNumberChanged)
            }
        }
    }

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
     * Any edit marks the form as changed, even if the text ends up equal to the loaded value.
     */
    private fun onUsernameChanged(username: String) {
        getSaveInput().setUsername(username)
        refreshState(true)
    }

    private fun onFullNameChanged(fullName: String) {
        getSaveInput().setFullName(fullName)
        refreshState(true)
    }

    private fun onPartnerNameChanged(partnerName: String) {
        getSaveInput().setPartnerName(partnerName)
        refreshState(true)
    }

    private fun onAboutMeChanged(aboutMe: String) {
        getSaveInput().setAboutMe(aboutMe)
        refreshState(true)
    }

    private fun onGuestCountChanged(guestCount: String) {
        getSaveInput().setGuestCount(guestCount)
        refreshState(true)
    }

    private fun onAboutMyWeddingChanged(aboutMyWedding: String) {
        getSaveInput().setAboutMyWedding(aboutMyWedding)
        refreshState(true)
    }

    private fun onPhoneNumberChanged(phoneNumber: String) {
        getSaveInput().setPhoneNumber(phoneNumber)
        refreshState(true)
    }

    // Strips the currency symbol and grouping separators before storing the amount
    private fun onEstimatedCostChanged(rawCost: String) {
        // An empty input, or one holding only the symbol, is ignored. In a "$"/"," locale,
        // "$12,500" becomes "12500" and is stored as 12500. Any other character, such as a decimal
        // separator, makes toLong() throw NumberFormatException.
        rawCost.takeIf { it.isNotEmpty() && it != getCurrencySymbol() }
            ?.replace(getCurrencySymbol(), "")
            ?.replace(createDecimalFormat().decimalFormatSymbols.groupingSeparator.toString(), "")
            ?.toLong()
            ?.also {
                // Storing the value through Long normalises it, so "007" is stored as "7".
                getSaveInput().setEstimatedCost(it.toString())
                refreshState(true)
            }
    }

    fun getCurrencySymbol(): String {
        // Currency.getInstance throws IllegalArgumentException when the default locale has no
        // country.
        return Currency.getInstance(Locale.getDefault()).symbol
    }

    private fun createDecimalFormat(): DecimalFormat {
        val dec = NumberFormat.getNumberInstance(Locale.getDefault())
        dec.maximumFractionDigits = 2
        // The cast throws ClassCastException if the locale's number format is not a DecimalFormat.
        return dec as DecimalFormat
    }
}
