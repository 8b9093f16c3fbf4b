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
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import net.wellavik.launcher.R

/** View binding of the sign-up full form (res/layout/fragment_signup.xml). */
class FragmentSignupBinding private constructor(
    private val root: View,
    val nameEditText: GPEditText,
    val emailEditText: GPEditText,
    val passwordEditText: GPEditText,
    val birthdateDropDown: GPDropDown,
    val cityDropDown: GPDropDown,
    val flBottomSnackBar: FrameLayout,
    val signupButton: GPButton,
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
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSignupBinding {
            val root = inflater.inflate(R.layout.fragment_signup, parent, false)
            if (attachToParent) parent?.addView(root)
            return FragmentSignupBinding(
                root,
                root.findViewById(R.id.signup_form_name),
                root.findViewById(R.id.signup_form_email),
                root.findViewById(R.id.signup_form_password),
                root.findViewById(R.id.signup_form_birthdate),
                root.findViewById(R.id.signup_form_city),
                root.findViewById(R.id.signup_form_snackbar),
                root.findViewById(R.id.signup_form_action),
                root.findViewById(R.id.signup_form_legal_conditions),
                root.findViewById(R.id.signup_form_legal_label),
                root.findViewById(R.id.signup_form_loading),
                root.findViewById(R.id.signup_form_facebook),
                root.findViewById(R.id.signup_form_google),
                root.findViewById(R.id.signup_form_social_avatar),
                root.findViewById(R.id.signup_form_social_label),
                root.findViewById(R.id.signup_form_social),
                root.findViewById(R.id.signup_form_fields),
                root.findViewById(R.id.signup_form_newsletter_row),
                root.findViewById(R.id.signup_form_newsletter),
            )
        }
    }
}
