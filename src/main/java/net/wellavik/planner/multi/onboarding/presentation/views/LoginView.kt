/*
 * Wraps the inflated login layout in a FrameLayout that exposes the email and password fields as
 * string properties, shows their errors and forwards taps to callbacks the host assigns. Each
 * callback setter installs its own click listener when it is assigned, so this class attaches no
 * listener to a button until its callback is set. The submit listener clears both error properties
 * before calling its callback, and the cancel listener wipes the fields first. The register link
 * and the keyboard's done action read onRegisterClick and onSubmitClick when they fire. setLoading
 * maps one SocialProvider to the spinner of its button.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import app.attrs.AttrColors
import app.attrs.AttrFonts
import app.attrs.R
import app.auth3.SocialProvider
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.styleWithBold
import com.bravatec.android.lib.android.extensions.visibleOrGone
import java.util.Locale
import databinding.LoginViewBinding
import onboarding.accessibility2.LoginAccessibility

class LoginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LoginAccessibility{
    override val viewBinding: LoginViewBinding =
        LoginViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Lowercased with Locale.ROOT, so the result does not change with the device language; a null
     * field text reads as an empty string.
     */
    var email: String
        get() = viewBinding.loginEmail.text?.lowercase(Locale.ROOT).orEmpty()
        set(value) {
            viewBinding.loginEmail.text = value
        }

    var password: String
        get() = viewBinding.loginPassword.text.orEmpty()
        set(value) {
            viewBinding.loginPassword.text = value
        }

    /**
     * Kept in the backing field as well as on the view, so that showFieldErrors can tell which
     * field has an error.
     */
    var emailError: String? = null
        set(value) {
            viewBinding.loginEmail.error = value
            field = value
        }

    var passwordError: String? = null
        set(value) {
            viewBinding.loginPassword.error = value
            field = value
        }

    var onFacebookClick: (() -> Unit)? = null
        set(value) {
            // The listener captures this value, so assigning again replaces the listener;
            // assigning null leaves a listener that does nothing.
            viewBinding.loginFacebookSignin.setSafeOnClickListener { value?.invoke() }
            field = value
        }

    var onGoogleClick: (() -> Unit)? = null
        set(value) {
            viewBinding.loginGoogleSignin.setSafeOnClickListener { value?.invoke() }
            field = value
        }

    var onSubmitClick: (() -> Unit)? = null
        set(value) {
            // Errors are cleared before the callback runs, so validation inside the callback
            // starts with no error text left from an earlier attempt.
            viewBinding.loginSubmit.setSafeOnClickListener {
                emailError = null
                passwordError = null
                value?.invoke()
            }
            field = value
        }

    var onResetPasswordClick: (() -> Unit)? = null
        set(value) {
            viewBinding.loginResetPassword.setSafeOnClickListener { value?.invoke() }
            field = value
        }

    /**
     * Has no setter; the subtitle listener in init reads it at click time, so it can be assigned
     * at any point.
     */
    var onRegisterClick: (() -> Unit)? = null

    var onCancelClick: (() -> Unit)? = null
        set(value) {
            viewBinding.cancel.setSafeOnClickListener {
                resetFields()
                value?.invoke()
            }
            field = value
        }

    /**
     * The initializer does not run the setter, so the default true never calls visibleOrGone; the
     * button stays as the layout declares it until the property is assigned.
     */
    var facebookLoginEnabled = true
        set(value) {
            field = value
            viewBinding.loginFacebookSignin.visibleOrGone(value)
        }

    init {
        val registerLink = context.getString(app.attrs.R.string.register)
        // The link text is formatted into the message, so styleWithBold can find it there and
        // colour it as a link.
        val registerMessage = context.getString(app.attrs.R.string.registerMessage, registerLink)
        viewBinding.subtitle.apply {
            styleWithBold(
                fullText = registerMessage,
                boldText = registerLink,
                boldColor = AttrColors.linkText,
                boldStyle = AttrFonts.boldText
            )

            setOnClickListener {
                onRegisterClick?.invoke()
            }

            // Reports the subtitle to accessibility services with the Button class name, because
            // it acts as a tappable link.
            changeAccessibilityInfo(
                className = Button::class.java.simpleName
            )
        }

        // Calls the stored callback directly, so unlike a tap on submit it does not clear
        // emailError and passwordError first.
        viewBinding.loginPassword.onDoneActionClick = { onSubmitClick?.invoke() }
    }

    /**
     * Only one field is announced, and email comes first. With both errors set, only the email
     * error plays; with neither set, nothing happens.
     */
    fun showFieldErrors() {
        if (emailError != null) {
            val error = context.getString(R.string.common_field_invalid_description)
            viewBinding.loginEmail.playAccessibilityError(error)
        } else if (passwordError != null) {
            val error = context.getString(R.string.common_field_invalid_description)
            viewBinding.loginPassword.playAccessibilityError(error)
        }
    }

    fun lockForAccessibility() {
        disableForAccessibility()
        viewBinding.focusAccessibility()
    }

    /**
     * Clears the texts only; emailError and passwordError keep their values.
     */
    fun resetFields() {
        email = ""
        password = ""
        viewBinding.loginPassword.resetPasswordField()
    }

    /**
     * Null, or any provider not matched below, stops all three spinners. Of the Google providers,
     * only GoogleDefault starts the Google spinner.
     */
    fun setLoading(authType: SocialProvider?) {
        with(viewBinding) {
            loginFacebookSignin.isLoading = authType is SocialProvider.FacebookProvider
            loginGoogleSignin.isLoading = authType is SocialProvider.GoogleProvider.GoogleDefault
            loginSubmit.isLoading = authType is SocialProvider.EmailProvider
        }
    }
}
