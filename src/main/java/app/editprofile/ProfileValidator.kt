/*
 * Checks the host's stored profile before a save and points the user at the first problem found.
 * validateFields tests, in order, username length, full name length, role, wedding date and city.
 * On the first failure it sets that view's error text, scrolls to the view, plays an accessibility
 * error and returns false, so later fields are not flagged in the same pass. Every test reads
 * host.getUserProfile() rather than the text in the input views.
 */
package app.editprofile

import android.view.View
import androidx.core.widget.NestedScrollView
import app.ui.profile.databinding.ProfileBinding
import app.editprofile2.EditProfileViewModelV2
import app.resources2.StringRes

interface ProfileValidator {

    val host: EditProfileViewModelV2

    fun validateFields(profileBinding: ProfileBinding, nameMinLength: Int): Boolean {
        val username = profileBinding.usernameInput
        // A missing profile or a null username counts as length 0. With nameMinLength 3, "Al" (2)
        // fails and "Ali" passes; a minimum of 0 or less never fails.
        if ((host.getUserProfile()?.username?.length ?: 0) < nameMinLength) {
            username.error = username.resources.getString(StringRes.nameTooShort, nameMinLength)
            scrollToView(profileBinding.scrollView, username)
            username.playAccessibilityError(username.resources.getString(StringRes.accessibilityError))
            return false
        }

        val fullName = profileBinding.fullNameInput
        if ((host.getUserProfile()?.fullName?.length ?: 0) < nameMinLength) {
            fullName.error = fullName.resources.getString(StringRes.nameTooShort, nameMinLength)
            scrollToView(profileBinding.scrollView, fullName)
            fullName.playAccessibilityError(fullName.resources.getString(StringRes.accessibilityError))
            return false
        }

        val roleDropDown = profileBinding.roleDropDown
        // Role, wedding date and city only need to be non-null, and each of them also fails when
        // the profile itself is null.
        if (host.getUserProfile()?.role == null) {
            roleDropDown.error = roleDropDown.resources.getString(StringRes.roleRequired)
            scrollToView(profileBinding.scrollView, roleDropDown)
            roleDropDown.playAccessibilityError(roleDropDown.resources.getString(StringRes.accessibilityError))
            return false
        }

        val dateInput = profileBinding.weddingDate
        if (host.getUserProfile()?.weddingDate == null) {
            dateInput.error = dateInput.resources.getString(StringRes.weddingDateRequired)
            scrollToView(profileBinding.scrollView, dateInput)
            dateInput.playAccessibilityError(dateInput.resources.getString(StringRes.accessibilityError))
            return false
        }

        val cityInput = profileBinding.city
        if (host.getUserProfile()?.cityId == null) {
            cityInput.error = cityInput.resources.getString(StringRes.cityRequired)
            scrollToView(profileBinding.scrollView, cityInput)
            cityInput.playAccessibilityError(cityInput.resources.getString(StringRes.accessibilityError))
            return false
        }

        return true
    }

    /**
     * Sets the scroll offset to the view's y within its parent minus the view's height. With y 800
     * and height 100 it scrolls to 700, leaving about one view height above the view; the result
     * is truncated to Int.
     */
    fun scrollToView(scrollView: NestedScrollView, view: View) {
        scrollView.scrollY = (view.y - view.height).toInt()
    }
}
