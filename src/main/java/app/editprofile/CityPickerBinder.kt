/*
 * Binds the profile city field to a custom picker: the field first shows the stored city name, and
 * tapping it opens a city search dialog limited to the profile's country. A chosen city updates
 * the field text, writes city and region ids into the shared saveInput, and calls
 * refreshState(true) so the host can mark the form changed.
 */
package app.editprofile

import androidx.fragment.app.FragmentManager
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import app.ui.profile.databinding.ProfileBinding
import citysearch.CitySearchDialogFragment
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import app.editprofile2.EditProfileViewModelV2

/**
 * Mixin to handle the city autocomplete picker.
 */
interface CityPickerBinder {
    /** Parent ViewModel. */
    val host: EditProfileViewModelV2

    /** Pending mutable input. */
    val saveInput: SaveUserProfileV2Input

    fun refreshState(changed: Boolean)

    /** Bind city picker; caller should provide the FragmentManager. */
    fun ProfileBinding.bindCityPicker(fragmentManager: FragmentManager) {
        city.text = host.getUserProfile()?.cityName
        city.pickerMode = (
            GPDropDownMode.Custom {
                // The country id is passed as text; with no profile or no country it becomes an
                // empty string.
                val country = host.getUserProfile()?.countryId?.toString().orEmpty()
                CitySearchDialogFragment.newInstance(
                    country,
                    { item ->
                        city.text = item.desc
                        saveInput.cityId = item.id.toInt()
                        saveInput.regionId = item.region.toInt()
                        refreshState(true)
                    },
                ).show(fragmentManager, "javaClass")
            }
        )
        // This runs at bind time, not when a city is picked, so the pending input carries the
        // profile's country even if the picker is never opened; it is null when there is no
        // profile.
        saveInput.countryId = host.getUserProfile()?.countryId
    }
}
