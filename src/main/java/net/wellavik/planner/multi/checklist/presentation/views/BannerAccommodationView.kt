/*
 * Shows an accommodation search banner with check-in and check-out dates, a zip code and a submit
 * button that builds a search URL and hands it to the buttonClicked callback. The dates live only
 * as "MMM/dd/yyyy" text in the bound inputs and are parsed back whenever they are read. Assigning
 * a date also sets the click listener that opens a date picker. A picked date goes through
 * applyDate, which writes it back through the same properties. The submit listener exists only
 * once buttonClicked has been assigned, and it reads buttonUrl, the dates and the zip code at
 * click time.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.base.extensions.toString
import databinding.BannerAccommodationBinding
import java.util.Calendar
import java.util.Date
import resources.R

class BannerAccommodationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyle, defStyleRes) {

    var buttonClicked: ((String) -> Unit)? = null
        set(value) {
            field = value
            // Does nothing while buttonUrl is null, and passes the filled URL to the lambda that
            // was assigned.
            binding.tvAccommodationSubmit.setSafeOnClickListener {
                buttonUrl?.also { url ->
                    url.buildSearchUrl().let { value?.invoke(it) }
                }
            }
        }

    var buttonUrl: String? = null

    private val binding = BannerAccommodationBinding.inflate(LayoutInflater.from(context), this, true)

    var buttonText: String?
        get() = binding.tvAccommodationSubmit.text.toString()
        set(value) {
            binding.tvAccommodationSubmit.text = value
        }

    var checkIn: Date?
        get() = binding.bilCheckIn.text.toDate("MMM/dd/yyyy")
        set(value) {
            // A null date shows empty text, so the getter then parses "" back.
            binding.bilCheckIn.text = value?.toString("MMM/dd/yyyy") ?: ""
            // The listener is set again on every assignment so that the picker opens at the date
            // just stored. Without an inner view with that id, no picker is reachable.
            binding.bilCheckIn.findViewById<EditText>(R.id.editText)?.setSafeOnClickListener {
                showDatePicker(value, true)
            }
        }

    var checkOut: Date?
        get() = binding.bilCheckOut.text.toDate("MMM/dd/yyyy")
        set(value) {
            binding.bilCheckOut.text = value?.toString("MMM/dd/yyyy") ?: ""
            binding.bilCheckOut.findViewById<EditText>(R.id.editText)?.setSafeOnClickListener {
                showDatePicker(value, false)
            }
        }

    var description: String?
        get() = binding.tvDescription.text.toString()
        set(value) {
            binding.tvDescription.text = value
        }

    var title: String?
        get() = binding.tvTitle.text.toString()
        set(value) {
            binding.tvTitle.text = value
        }

    var zipCode: String
        get() = binding.inputZipCode.text.toString()
        set(value) {
            binding.inputZipCode.text = value
        }

    /**
     * Adds one calendar day to the date, or to now when it is null, so that, for example, Mar 31
     * becomes Apr 1.
     */
    private fun Date?.nextDayMillis(): Long {
        return Calendar.getInstance().run {
            time = this@nextDayMillis ?: Date()
            add(Calendar.DATE, 1)
            time.time
        }
    }

    /**
     * Appends the query with placeholders to the base URL, then fills them from the current
     * fields.
     */
    private fun String.buildSearchUrl() = "$this?City=[CITY]&CheckInDate1=[CHECKIN]&CheckOutDate1=[CHECKOUT]".fillPlaceholders()

    private fun applyDate(isCheckIn: Boolean, year: Int, month: Int, dayOfMonth: Int) {
        // Starts from the current time and replaces only the year, month and day, so the time of
        // day stays as it is now. The month is zero-based, as DatePickerDialog supplies it.
        val date = Calendar.getInstance().run {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, dayOfMonth)
            time
        }

        if (isCheckIn) {
            checkIn = date
            // Reads the check-in back from the text, so the comparison uses midnight dates. With
            // check-out on the 10th, picking check-in on the 12th moves check-out to the 13th.
            // Picking the same day leaves check-out as it is.
            checkIn?.let { newCheckIn ->
                checkOut?.let {
                    if (newCheckIn.time > it.time) checkOut = Date(checkIn.nextDayMillis())
                }
            }
        } else run {
            // Setting check-out never touches check-in.
            checkOut = date
        }
    }

    private fun showDatePicker(selectedDate: Date?, isCheckIn: Boolean) {
        // The picker opens at the date captured when the property was last set, or at today when
        // that date is null.
        context?.also { context ->
            Calendar.getInstance().apply { time = selectedDate ?: Date() }.also { calendar ->
                lateinit var dialog: DatePickerDialog
                // lateinit lets the selection callback dismiss the dialog it belongs to before the
                // date is applied.
                dialog = DatePickerDialog(
                    context,
                    { _, year, month, day ->
                        dialog.dismiss()
                        applyDate(isCheckIn, year, month, day)
                    },
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH],
                    calendar[Calendar.DAY_OF_MONTH]
                ).apply {
                    when (isCheckIn) {
                        // Check-in cannot be earlier than now. Check-out must be at least one day
                        // after the current check-in, or after today when there is no check-in.
                        true -> datePicker.minDate = Date().time
                        false -> datePicker.minDate = checkIn.nextDayMillis()
                    }
                }
                dialog.show()
            }
        }
    }

    private fun String.fillPlaceholders(): String {
        // A missing date falls back to today, so an empty banner searches from today to today.
        val checkIn = checkIn?.toString("yyyy-MM-dd") ?: Date().toString("yyyy-MM-dd")
        val checkOut = checkOut?.toString("yyyy-MM-dd") ?: Date().toString("yyyy-MM-dd")
        // The zip code fills the City parameter.
        return replace("[CITY]", zipCode)
            .replace("[CHECKIN]", checkIn)
            .replace("[CHECKOUT]", checkOut)
    }

    companion object
}
