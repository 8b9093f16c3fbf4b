/*
 * Vertical sign-up entry screen with two option views and a login prompt, each forwarding taps to
 * a callback property that the host assigns. The init block inflates the layout, builds the styled
 * login text, marks it for accessibility and removes the option icons on small screens. Until a
 * callback is assigned, its view has no listener from this class; each assignment replaces that
 * view's listener.
 */
package net.wellavik.planner.multi.onboarding.presentation.views.signupsteps

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.android.extensions.isSmallScreen
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.styleWithBold
import onboardingresources.FontIds
import onboardingresources.StringIds
import onboardingresources.TextStyleIds
import onboardingbindings.SignupStepsHomeBinding

class SignupStepsHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in the init block rather than at declaration. The callback setters use it, and they
     * can only run once construction has finished.
     */
    private val binding: SignupStepsHomeBinding

    /**
     * The null initialiser does not run this setter. Each assignment installs a new listener that
     * captures the assigned lambda, and assigning null leaves a listener that does nothing when
     * tapped; the other two callbacks follow the same pattern.
     */
    var onGettingMarriedClicked: (() -> Unit)? = null
        set(value) {
            field = value
            binding.gettingMarried.setSafeOnClickListener {
                value?.invoke()
            }
        }

    var onImGuestClicked: (() -> Unit)? = null
        set(value) {
            field = value
            binding.guest.setSafeOnClickListener {
                value?.invoke()
            }
        }

    var onLoginClicked: (() -> Unit)? = null
        set(value) {
            field = value
            binding.signUpStepsHomeLogin.setSafeOnClickListener {
                value?.invoke()
            }
        }

    init {
        binding = SignupStepsHomeBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        with(binding) {
            val loginLinkText = context.getString(StringIds.loginLinkText)
            // The link text goes in as a format argument, so the full prompt contains it verbatim,
            // and styleWithBold receives both the full prompt and that substring.
            val loginPromptText = context.getString(StringIds.loginPrompt, loginLinkText)
            signUpStepsHomeLogin.styleWithBold(loginPromptText, loginLinkText, TextStyleIds.boldColor, FontIds.boldFont)
            // Reports the login text to accessibility services with the Button class name.
            signUpStepsHomeLogin.changeAccessibilityInfo(className = Button::class.java.simpleName)
            // On small screens both option views have their icons cleared.
            if (context.isSmallScreen()) {
                gettingMarried.icon = null
                guest.icon = null
            }
        }
    }
}
