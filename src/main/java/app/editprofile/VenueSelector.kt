/*
 * Binds the venue dropdown so that a tap opens a vendor search dialog preselected with the saved
 * venue. A chosen vendor becomes the pending venue in saveInput, followed by refreshState(true).
 * activeDialog keeps the last dialog shown so the dialog's search callback can close it.
 */
package app.editprofile

import androidx.fragment.app.FragmentManager
import app.editprofile2.EditProfileViewModelV2
import app.ids.VendorSearchDialog
import app.resources2.StringRes
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import app.ui.profile.databinding.ProfileBinding
import flags.FeatureFlags
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory

interface VenueSelector {
    var activeDialog: VendorSearchDialog?
    val host: EditProfileViewModelV2
    val saveInput: SaveUserProfileV2Input
    val flagSystemManager: FeatureFlags

    fun refreshState(invalidateFullRender: Boolean)

    @Suppress("LongMethod")
    fun ProfileBinding.bindVenueField(
        fragmentManager: FragmentManager,
        searchClickedCallback: (String) -> Unit
    ) {
        venueDropDown.text = host.getUserProfile()?.venue?.name
        venueDropDown.pickerMode = GPDropDownMode.Custom {
            // With no saved venue the preselected category falls back to id 0 and an empty name.
            // When search is clicked the dialog closes, and the outer callback receives the saved
            // venue's category url only if the venue, its category and the url are all non-null;
            // otherwise nothing else happens.
            val dialog = VendorSearchDialog.create(
                vendorSearchCategory = VendorSearchCategory(
                    id = host.getUserProfile()?.venue?.id ?: 0 ,
                    name = host.getUserProfile()?.venue?.name ?: ""
                ),
                titleRes = StringRes.d0,
                headerRes = StringRes.w,
                notFoundRes = StringRes.c0,
                notFoundButtonRes = StringRes.d0,
                searchClickedCallback = {
                    activeDialog?.dismiss()
                    host.getUserProfile()?.venue?.category?.url?.let { url ->
                        searchClickedCallback.invoke(url)
                    }
                }
            )
            dialog.setOnVendorSelectedCallback { vendorItem ->
                dialog.dismiss()
                // Only saveInput gets the new id; host.getUserProfile() is unchanged, so the next tap
                // still preselects the previously saved venue.
                saveInput.venueId = vendorItem.companyId.toInt()
                venueDropDown.text = vendorItem.name
                refreshState(true)
            }
            // activeDialog is set right after show, so the search callback, which only runs on a
            // later tap inside the dialog, dismisses this same dialog.
            dialog.show(fragmentManager, VendorSearchDialog::class.java.simpleName)
            activeDialog = dialog
        }
    }
}
