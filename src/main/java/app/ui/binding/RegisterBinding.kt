package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpcheckbox.GPCheckBox
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.bravatec.android.lib.design_system.views.gptoggle.GPToggle
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/register.xml, the sign-up form.
 */
class RegisterBinding private constructor(
    private val rootView: FrameLayout,
    val subtitle: TextView,
    val socialSigninContainer: LinearLayout,
    val socialSigninAvatar: ImageView,
    val socialSigninTitle: TextView,
    val nonSocialSigninContainer: LinearLayout,
    val facebookButton: GPButton,
    val googleButton: GPButton,
    val nameInput: GPEditText,
    val emailInput: GPEditText,
    val passwordInput: GPEditText,
    val roleTitle: TextView,
    val roleToggle: GPToggle,
    val roleSelector: GPDropDown,
    val birthdayDropDown: GPDropDown,
    val country: GPDropDown,
    val cityDropDown: GPDropDown,
    val guestNameInput: GPEditText,
    val ivLegalConditions: GPCheckBox,
    val tvLegalConditions: TextView,
    val rlNewsLetterCheck: LinearLayout,
    val newsletterCheckbox: GPCheckBox,
    val signupButton: GPButton,
    val flBottomSnackBar: FrameLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RegisterBinding =
            bind(inflater.inflate(R.layout.register, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = RegisterBinding(
            view as FrameLayout,
            view.findViewById(R.id.register_subtitle),
            view.findViewById(R.id.register_social_signin_container),
            view.findViewById(R.id.register_social_signin_avatar),
            view.findViewById(R.id.register_social_signin_title),
            view.findViewById(R.id.register_non_social_signin_container),
            view.findViewById(R.id.register_facebook),
            view.findViewById(R.id.register_google),
            view.findViewById(R.id.register_name),
            view.findViewById(R.id.register_email),
            view.findViewById(R.id.register_password),
            view.findViewById(R.id.register_role_title),
            view.findViewById(R.id.register_role_toggle),
            view.findViewById(R.id.register_role_selector),
            view.findViewById(R.id.register_birthday),
            view.findViewById(R.id.register_country),
            view.findViewById(R.id.register_city),
            view.findViewById(R.id.register_guest_name),
            view.findViewById(R.id.register_legal_check),
            view.findViewById(R.id.register_legal_text),
            view.findViewById(R.id.register_newsletter),
            view.findViewById(R.id.register_newsletter_check),
            view.findViewById(R.id.register_signup),
            view.findViewById(R.id.register_bottom_snackbar),
        )
    }
}
