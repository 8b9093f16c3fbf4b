/*
 * Hosts the first registration step, with name, email, password and role inputs that are validated
 * when Next is tapped. A feature-flag object and a password checker come from Koin. One flag sets
 * the minimum name length; another decides whether init moves the role picker to index 2 of its
 * parent. The onNextClicked setter installs a listener that calls getValidFieldsStep1. That method
 * checks the fields in order and stops at the first failure, putting an error on that field and
 * announcing it for accessibility. The callback runs only when every check passes; otherwise the
 * scroll view scrolls toward its bottom on a posted task.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import app.attrs.AttrColors
import app.attrs.AttrFonts
import app.attrs.R
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.styleWithBold
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import flags.FeatureFlags
import password.CheckPasswordUseCase
import java.util.Locale
import databinding.RegisterStep1ViewBinding
import onboarding.accessibility2.RegisterStep1Accessibility
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RegisterStep1View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RegisterStep1Accessibility, KoinComponent {

    /**
     * Both injections are lazy Koin delegates, so they are resolved on first access:
     * nameMinLength, init and getValidPassword are those accesses.
     */
    private val flagSystemManager by inject<FeatureFlags>()
    private val checkPasswordUseCase by inject<CheckPasswordUseCase>()

    override val viewBinding: RegisterStep1ViewBinding = RegisterStep1ViewBinding.inflate(
        LayoutInflater.from(context), this
    )

    /**
     * Read once on first validation; later changes to sessionLimit are not picked up by this view.
     */
    private val nameMinLength: Int by lazy { flagSystemManager.sessionLimit }

    /**
     * Trimmed, so surrounding spaces do not count toward nameMinLength. For example, "  Al " has
     * length 2.
     */
    var name: String
        get() = viewBinding.registerName.text?.trim().orEmpty()
        set(value) {
            viewBinding.registerName.text = value
        }

    var email: String
        get() = viewBinding.registerEmail.text?.lowercase(Locale.ROOT).orEmpty()
        set(value) {
            viewBinding.registerEmail.text = value
        }

    /**
     * A null view error reads as "", so callers cannot tell "no error" apart from an empty one.
     */
    var emailError: String
        get() = viewBinding.registerEmail.error ?: ""
        set(value) {
            viewBinding.registerEmail.error = value
        }

    var password: String
        get() = viewBinding.registerPassword.text.orEmpty()
        set(value) {
            viewBinding.registerPassword.text = value
        }

    /**
     * The first element becomes the picker's top label and the second its placeholder. The
     * initializer does not run the setter, so neither is applied until the property is assigned.
     */
    var roleHint = Pair("", "")
        set(value) {
            field = value
            viewBinding.registerRole.apply {
                topLabel = value.first
                placeHolder = value.second
            }
        }

    /**
     * No code in this class assigns a non-null value. getValidRole only checks it for null, and
     * resetFields clears it.
     */
    var selectedRoleId: String? = null

    var roleDropDown: GPDropDownMode?
        get() = viewBinding.registerRole.pickerMode
        set(value) {
            viewBinding.registerRole.pickerMode = value
        }

    var onNextClicked: (() -> Unit)? = null
        set(value) {
            viewBinding.registerNext.setSafeOnClickListener {
                // Validation runs on every tap, so errors reflect the field contents at that
                // moment.
                if (getValidFieldsStep1()) {
                    value?.invoke()
                } else {
                    scrollToBottomPosted()
                }
            }
            field = value
        }

    var onCancelClicked: (() -> Unit)? = null
        set(value) {
            viewBinding.cancel.setSafeOnClickListener {
                resetFields()
                value?.invoke()
            }
            field = value
        }

    var onLoginClicked: (() -> Unit)? = null

    init {
        styleLoginLink()
        // Pressing done on the password keyboard moves on by simulating a tap on the role picker.
        viewBinding.registerPassword.onDoneActionClick = {
            viewBinding.registerRole.performClick()
        }

        // When the flag is on, the role picker is moved to the third slot of its parent
        with(viewBinding.registerRole) {
            // Without a ViewGroup parent the move is skipped. The view must be removed first,
            // because Android rejects adding a child that still has a parent, and index 2 is
            // counted after that removal.
            val viewGroup = parent as? ViewGroup
            if (viewGroup != null && flagSystemManager.isNativeMessagingEnabled) {
                viewGroup.removeView(this)
                viewGroup.addView(this, 2)
            }
        }
    }

    fun startLoading() {
        viewBinding.registerNext.isLoading = true
    }

    fun stopLoading() {
        viewBinding.registerNext.isLoading = false
    }

    fun lockForAccessibility() {
        disableForAccessibility()
        viewBinding.focusNameAccessibility()
    }

    private fun getValidEmail(): Boolean {
        val isEmailValid = email.isEmail()
        viewBinding.registerEmail.error = (
            if (isEmailValid) null
            else context.getString(app.attrs.R.string.valid_email)
        )
        return isEmailValid
    }

    private fun getValidName(): Boolean {
        // For example, with nameMinLength 3, "Al" fails and the error text is formatted with 3.
        val isNameValid = name.length >= nameMinLength
        viewBinding.registerName.error = (
            if (isNameValid) null
            else context.getString(
                app.attrs.R.string.fieldName_length, nameMinLength
            )
        )
        return isNameValid
    }

    private fun getValidPassword(): Boolean {
        // On failure, the field error is set and a toast is also shown. The toast text is
        // formatted with the fixed values 8 and 48, which are not taken from the use case.
        val isPasswordValid = checkPasswordUseCase(password)
        viewBinding.registerPassword.error = (
            if (isPasswordValid) null
            else context.getString(app.attrs.R.string.validPasswordFormat)
        )

        if (!isPasswordValid) {
            GPToast.show(
                viewBinding.flBottomSnackBar,
                GPToastType.Error,
                context.getString(app.attrs.R.string.validPasswordFormat_length, 8, 48)
            )
        }
        return isPasswordValid
    }


    /**
     * Unlike the other checks, a failed role check sets the error but makes no accessibility
     * announcement.
     */
    private fun getValidRole(): Boolean {
        val isValidRole = selectedRoleId != null
        viewBinding.registerRole.error = (
            if (isValidRole) null
            else context.getString(app.attrs.R.string.selectRole)
        )
        return isValidRole
    }

    private fun getValidFieldsStep1(): Boolean {
        // `when` stops at the first failing branch, so later fields are not re-validated. An email
        // error from an earlier tap stays visible while the name is invalid.
        return when {
            !getValidName() -> {
                viewBinding.registerName.playAccessibilityError(
                    context.getString(
                        R.string.common_field_invalid_description
                    )
                )
                false
            }

            !getValidEmail() -> {
                viewBinding.registerEmail.playAccessibilityError(
                    context.getString(
                        R.string.common_field_invalid_description
                    )
                )
                false
            }

            !getValidPassword() -> {
                viewBinding.registerPassword.playAccessibilityError(
                    context.getString(
                        R.string.common_field_invalid_description
                    )
                )
                false
            }

            else ->
                getValidRole()
        }
    }

    /**
     * Public, and already called from init; calling it again re-applies the styling and replaces
     * the click listener.
     */
    fun styleLoginLink() {
        val loginLink = context.getString(app.attrs.R.string.login)
        val message = context.getString(app.attrs.R.string.loginMessage, loginLink)
        viewBinding.loginText.apply {
            styleWithBold(
                fullText = message,
                boldText = loginLink,
                boldColor = AttrColors.linkText,
                boldStyle = AttrFonts.boldText,
            )
            setOnClickListener {
                onLoginClicked?.invoke()
            }

            changeAccessibilityInfo(
                className = Button::class.java.simpleName

            )
        }
    }

    /**
     * Field errors and the role picker's own display are left unchanged; only selectedRoleId is
     * cleared.
     */
    fun resetFields() {
        name = ""
        email = ""
        password = ""
        viewBinding.registerPassword.resetPasswordField()
        selectedRoleId = null
    }

    fun scrollToTop() {
        viewBinding.scrollView.scrollTo(0, 0)
    }

    fun scrollToBottomPosted() {
        viewBinding.scrollView.run {
            // this.bottom is the scroll view's own bottom edge in its parent's coordinates, used
            // as the target y; smoothScrollTo limits it to the scrollable range. Posting defers
            // the scroll until the view's message queue runs.
            post {
                smoothScrollTo(0, this.bottom)
            }
        }
    }
}
