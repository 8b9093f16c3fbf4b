package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpcheckbox.GPCheckBox
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import net.wellavik.launcher.R

/**
 * View binding of res/layout/onboarding_register_step2_view.xml (a merge layout: its views go into the parent).
 */
class ViewRegisterStep2Binding private constructor(
    private val rootView: ViewGroup,
    val scrollView: ScrollView,
    val back: ImageView,
    val subtitle: TextView,
    val ddCountry: GPDropDown,
    val ddTown: GPDropDown,
    val ddDate: GPDropDown,
    val ivLegalConditions: GPCheckBox,
    val tvLegalConditions: TextView,
    val rlNewsLetterCheck: LinearLayout,
    val cbNewsLetter: GPCheckBox,
    val btnRegister: GPButton,
    val cancel: TextView,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ViewRegisterStep2Binding {
            inflater.inflate(R.layout.onboarding_register_step2_view, parent)
            return bind(parent)
        }

        fun bind(view: ViewGroup) = ViewRegisterStep2Binding(
            view,
            view.findViewById(R.id.register2_scroll),
            view.findViewById(R.id.register2_back),
            view.findViewById(R.id.register2_subtitle),
            view.findViewById(R.id.register2_country),
            view.findViewById(R.id.register2_town),
            view.findViewById(R.id.register2_date),
            view.findViewById(R.id.register2_legal_check),
            view.findViewById(R.id.register2_legal_text),
            view.findViewById(R.id.register2_newsletter),
            view.findViewById(R.id.register2_newsletter_check),
            view.findViewById(R.id.register2_register),
            view.findViewById(R.id.register2_cancel),
        )
    }
}
