package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import net.wellavik.launcher.R

/**
 * View binding of res/layout/onboarding_login_view.xml (a merge layout: its views go into the parent).
 */
class LoginViewBinding private constructor(
    private val rootView: ViewGroup,
    val subtitle: TextView,
    val loginFacebookSignin: GPButton,
    val loginGoogleSignin: GPButton,
    val loginEmail: GPEditText,
    val loginPassword: GPEditText,
    val loginResetPassword: TextView,
    val loginSubmit: GPButton,
    val cancel: TextView,
) : ViewBinding {

    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): LoginViewBinding {
            inflater.inflate(R.layout.onboarding_login_view, parent)
            return bind(parent)
        }

        fun bind(view: ViewGroup) = LoginViewBinding(
            view,
            view.findViewById(R.id.login_subtitle),
            view.findViewById(R.id.login_facebook_signin),
            view.findViewById(R.id.login_google_signin),
            view.findViewById(R.id.login_email),
            view.findViewById(R.id.login_password),
            view.findViewById(R.id.login_reset_password),
            view.findViewById(R.id.login_submit),
            view.findViewById(R.id.login_cancel),
        )
    }
}
