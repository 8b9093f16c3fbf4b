package consent

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.formlabel.FormLabelView

/** View binding of res/layout/guest_form_contact.xml: the guest's contact details (guestform.GuestFormItem). */
class ConsentAction private constructor(
    private val rootView: ConstraintLayout,
    val emailInput: GPEditText,
    val errorText: TextView,
    val phoneInput: GPEditText,
    val mobileInput: GPEditText,
    val addressInput: GPEditText,
    val stateLabelContainer: View,
    val stateLabelView: FormLabelView,
    val stateInput: GPEditText,
    val cityLabelContainer: View,
    val cityLabelView: FormLabelView,
    val cityInput: GPEditText,
    val zipCodeInput: GPEditText,
    val submitContainer: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun bind(view: View) = ConsentAction(
            view as ConstraintLayout, view.findViewById(R.id.guest_contact_email), view.findViewById(R.id.guest_contact_error),
            view.findViewById(R.id.guest_contact_phone), view.findViewById(R.id.guest_contact_mobile),
            view.findViewById(R.id.guest_contact_address), view.findViewById(R.id.guest_contact_state_container),
            view.findViewById(R.id.guest_contact_state_label), view.findViewById(R.id.guest_contact_state),
            view.findViewById(R.id.guest_contact_city_container), view.findViewById(R.id.guest_contact_city_label),
            view.findViewById(R.id.guest_contact_city), view.findViewById(R.id.guest_contact_zip),
            view.findViewById(R.id.guest_contact_share),
        )
    }
}
