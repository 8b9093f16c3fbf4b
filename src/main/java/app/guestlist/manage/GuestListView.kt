/*
 * Defines the read-only form state and UI operations a BaseViewModel must offer for managing a
 * guest group: implementations supply validity flags and form data, and callers drive navigation,
 * loading, error display and group lookup through its methods.
 */
package app.guestlist.manage

import viewmodel.BaseViewModel
import errors.ErrorNavigator
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Country
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfo

interface GuestListView : BaseViewModel {
    val selectedGroupId: Int?
    val navigator: ErrorNavigator
    val isFormValid: Boolean
    val isGroupNameValid: Boolean
    val groupName: String?
    val countries: List<Country>
    val formInfo: FormInfo?

    fun navigateBack()
    fun setLoading(show: Boolean)
    fun hideLoading()
    fun showFormEmpty()
    fun findGroupId(groupName: String): Int?
    fun onGroupCreated(groupId: Int, groupName: String)
    fun showLabel(label: String)
    fun showError()
}
