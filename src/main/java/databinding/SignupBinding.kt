package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpcheckbox.GPCheckBox
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import net.wellavik.launcher.R

/** View binding of the sign-up steps' account page (res/layout/signup_account.xml). */
class SignupBinding private constructor(
    private val root: View,
    val emailInput: GPEditText,
    val passwordInput: GPEditText,
    val flBottomSnackBar: FrameLayout,
    val actionButton: GPButton,
    val legalConditions: GPCheckBox,
    val legalConditionsLabel: TextView,
    val loadingView: View,
    val facebookButton: GPButton,
    val googleButton: GPButton,
    val socialSigninAvatar: ImageView,
    val socialSigninLabel: TextView,
    val socialSigninContainer: View,
    val nonSocialSigninContainer: View,
    val newsLetterContainer: View,
    val newsletterCheckBox: GPCheckBox,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SignupBinding {
            val root = inflater.inflate(R.layout.signup_account, parent, false)
            if (attachToParent) parent?.addView(root)
            return SignupBinding(
                root,
                root.findViewById(R.id.signup_account_email),
                root.findViewById(R.id.signup_account_password),
                root.findViewById(R.id.signup_account_snackbar),
                root.findViewById(R.id.signup_account_action),
                root.findViewById(R.id.signup_account_legal_conditions),
                root.findViewById(R.id.signup_account_legal_label),
                root.findViewById(R.id.signup_account_loading),
                root.findViewById(R.id.signup_account_facebook),
                root.findViewById(R.id.signup_account_google),
                root.findViewById(R.id.signup_account_social_avatar),
                root.findViewById(R.id.signup_account_social_label),
                root.findViewById(R.id.signup_account_social),
                root.findViewById(R.id.signup_account_form),
                root.findViewById(R.id.signup_account_newsletter_row),
                root.findViewById(R.id.signup_account_newsletter),
            )
        }
    }
}
