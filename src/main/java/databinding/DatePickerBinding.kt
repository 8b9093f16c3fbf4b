package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import net.wellavik.launcher.R

/** View binding of res/layout/signup_date_picker.xml (the sign-up steps' wedding date page). */
class DatePickerBinding private constructor(
    private val rootView: View,
    val calendar: CalendarView,
    val actionButton: GPButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DatePickerBinding =
            inflater.inflate(R.layout.signup_date_picker, parent, false).let { v ->
                if (attachToParent) parent?.addView(v)
                DatePickerBinding(v, v.findViewById(R.id.signup_date_calendar), v.findViewById(R.id.signup_date_action))
            }
    }
}
