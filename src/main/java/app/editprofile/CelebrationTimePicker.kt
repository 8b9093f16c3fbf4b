/*
 * Lets the edit-profile screen show and change the celebration start and end times through two
 * dropdowns that open a system time dialog. Times are stored as 24-hour "HH:mm" strings and shown
 * in the device locale's short time style. The implementer supplies host, whose saved profile
 * gives the initial text and the dialog's preselected time. It also supplies saveInput, which
 * receives picked values, and refreshState, which runs after every pick. bindTimeFields must run
 * first so the dropdowns get their text and tap handlers.
 */
package app.editprofile

import android.app.TimePickerDialog
import android.text.format.DateFormat
import app.editprofile2.EditProfileViewModelV2
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import app.ui.profile.databinding.ProfileBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input

interface CelebrationTimePicker {
    val host: EditProfileViewModelV2

    val saveInput: SaveUserProfileV2Input

    /**
     * A getter, so each access builds a new formatter in the default locale; parsing text that
     * does not match HH:mm throws ParseException.
     */
    val timeFormat: SimpleDateFormat get() = SimpleDateFormat("HH:mm")

    fun refreshState(invalidateFullRender: Boolean)

    // Builds a Calendar from a stored time string, parsing it with timeFormat
    fun String.parseCalendar(): Calendar =
        Calendar.getInstance().also { it.time = timeFormat.parse(this) }

    fun ProfileBinding.bindTimeFields() {
        startTimeDropDown.text = host.getUserProfile()?.celebrationStartTime?.formatCelebrationTime()
        // false opens the picker for the start time, true opens it for the end time.
        startTimeDropDown.pickerMode = GPDropDownMode.Custom { showTimePicker(false) }

        endTimeDropDown.text = host.getUserProfile()?.celebrationEndTime?.formatCelebrationTime()
        endTimeDropDown.pickerMode = GPDropDownMode.Custom { showTimePicker(true) }
    }

    // Parses a stored time string and formats it with the default locale's short time pattern (e.g. "9:02 AM")
    fun String.formatCelebrationTime(): String {
        val format = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT)
        return format.format(timeFormat.parse(this))
    }

    fun Date.formatTime(): String =
        java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(this)


    // Reads the given Calendar field from the stored start or end time string, defaulting to 0.
    fun EditProfileViewModelV2.getCelebrationField(
        isEndTime: Boolean,
        field: Int
    ): Int {
        val timeText = if (isEndTime) getUserProfile()?.celebrationEndTime
        else getUserProfile()?.celebrationStartTime
        return timeText?.let { it.parseCalendar()?.get(field)  } ?: 0
    }

    fun ProfileBinding.showTimePicker(isEndTime: Boolean) {
        val context = root.context ?: return
        // The preselected hour and minute come from the saved profile, not saveInput, so reopening
        // after a pick starts again from the stored time.
        val timePicker = TimePickerDialog(
            context,
            { _, hour, minute ->
                val c = Calendar.getInstance()
                // Only hour and minute matter: picking 14 and 5 saves "14:05" while the dropdown
                // shows the locale's short form, such as "2:05 PM".
                c.set(Calendar.HOUR_OF_DAY, hour)
                c.set(Calendar.MINUTE, minute)
                c.set(Calendar.SECOND, 0)

                if (isEndTime) {
                    saveInput.eventEndTime = timeFormat.format(c.time)
                    endTimeDropDown.text = c.time.formatTime()
                } else {
                    saveInput.eventStartTime = timeFormat.format(c.time)
                    startTimeDropDown.text = c.time.formatTime()
                }
                refreshState(true)
            },
            host.getCelebrationField(isEndTime, Calendar.HOUR_OF_DAY),
            host.getCelebrationField(isEndTime, Calendar.MINUTE),
            DateFormat.is24HourFormat(context)
        )
        timePicker.show()
    }
}
