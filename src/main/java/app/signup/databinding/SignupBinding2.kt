package app.signup.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import net.wellavik.launcher.R

/** View binding of the sign-up steps' wedding details page (res/layout/signup_details.xml). */
class SignupBinding2 private constructor(
    private val root: View,
    val titleInput: GPEditText,
    val searchTermInput: GPEditText,
    val cityDropDown: GPDropDown,
    val actionButton: GPButton
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SignupBinding2 {
            val root = inflater.inflate(R.layout.signup_details, parent, false)
            if (attachToParent) parent?.addView(root)
            return SignupBinding2(
                root,
                root.findViewById(R.id.signup_details_title),
                root.findViewById(R.id.signup_details_search_term),
                root.findViewById(R.id.signup_details_city),
                root.findViewById(R.id.signup_details_action)
            )
        }
    }
}
