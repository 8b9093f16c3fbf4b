package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import net.wellavik.launcher.R

/**
 * View binding of res/layout/onboarding_register_step1_view.xml (a merge layout: its views go into the parent).
 */
class RegisterStep1ViewBinding private constructor(
    private val rootView: ViewGroup,
    val scrollView: ScrollView,
    val subtitle: TextView,
    val registerName: GPEditText,
    val registerEmail: GPEditText,
    val registerPassword: GPEditText,
    val registerRole: GPDropDown,
    val registerNext: GPButton,
    val loginText: TextView,
    val cancel: TextView,
    val flBottomSnackBar: FrameLayout,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): RegisterStep1ViewBinding {
            inflater.inflate(R.layout.onboarding_register_step1_view, parent)
            return bind(parent)
        }

        fun bind(view: ViewGroup) = RegisterStep1ViewBinding(
            view,
            view.findViewById(R.id.register1_scroll),
            view.findViewById(R.id.register1_subtitle),
            view.findViewById(R.id.register1_name),
            view.findViewById(R.id.register1_email),
            view.findViewById(R.id.register1_password),
            view.findViewById(R.id.register1_role),
            view.findViewById(R.id.register1_next),
            view.findViewById(R.id.register1_login_text),
            view.findViewById(R.id.register1_cancel),
            view.findViewById(R.id.register1_snack_bar),
        )
    }
}
