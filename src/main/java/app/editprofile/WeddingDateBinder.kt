/*
 * Sets up the wedding date field as a date picker that opens on the stored profile date. A picked
 * date is shown in the locale's long date format and saved into saveInput in seconds, and
 * refreshState(true) is called to mark the form changed.
 */
package app.editprofile

import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import app.ui.profile.databinding.ProfileBinding
import java.text.DateFormat
import java.util.Calendar
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import app.editprofile2.EditProfileViewModelV2

/**
 * Mixin to handle the wedding date picker.
 */
interface WeddingDateBinder {
    /** Parent ViewModel. */
    val host: EditProfileViewModelV2

    /** Pending save input (mutable). */
    val saveInput: SaveUserProfileV2Input

    fun refreshState(changed: Boolean)

    /** Configure the wedding date picker; the stored date is in seconds. */
    fun ProfileBinding.showWeddingDatePicker() {
        // The stored date is in seconds and the picker works in milliseconds; a missing profile or
        // date gives 0, the epoch.
        val weddingDateMillis = (host.getUserProfile()?.weddingDate ?: 0L) * 1000

        weddingDate.pickerMode = (
            GPDropDownMode.Date(
                1,
                weddingDateMillis,
                { timeMillis ->
                    val calendar = Calendar.getInstance().apply { timeInMillis = timeMillis }
                    val date = calendar.time
                    weddingDate.text = (DateFormat.getDateInstance(DateFormat.LONG).format(date))
                    // Converts back to seconds; integer division drops the milliseconds, so
                    // 1700000000999 becomes 1700000000.
                    saveInput.weddingDate = date.time / 1000
                    refreshState(true)
                },
            )
        )
    }
}
