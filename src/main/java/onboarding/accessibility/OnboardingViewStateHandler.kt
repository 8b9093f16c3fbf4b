/*
 * Controls which onboarding section assistive services can reach, based on the screen on top of a
 * navigation stack. updateViewState peeks that stack and calls one of the extension helpers. Each
 * helper sets the activity's accessibility label, prepares one section, and disables the others.
 * After that, loading is cleared. Implementers supply setLoading and isNavigationEnabled. When
 * navigation is disabled, updateViewState changes neither accessibility nor loading.
 */
package onboarding.accessibility

import android.app.Activity
import com.bravatec.android.lib.accessibility.extensions.accessibilityLabel
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import app.attrs.OnboardingString
import app.auth3.OnboardingScreen
import java.util.Stack
import onboardingbinding.OnboardingViewBinding

interface OnboardingViewStateHandler {

    /**
     * Used by updateViewState for RESET_PASSWORD_VIEW_STEP_2. It applies the reset-password label
     * and the step-two reset setup, and disables every other section. The label is skipped when
     * the root context is not an Activity.
     */
    fun OnboardingViewBinding.setHomeAccessibility() {
        (root.context as? Activity)?.apply {
            accessibilityLabel(getString(OnboardingString.resetPasswordLabel))
        }
        resetPassword.setupStep2Accessibility()
        pager.disableForAccessibility(true)
        home.disableForAccessibility(true)
        login.disableForAccessibility(true)
        registerStep1.disableForAccessibility(true)
        registerStep2.disableForAccessibility(true)
    }

    /**
     * Used for REGISTER_VIEW_STEP_2. It labels with registerStep2Label, sets up registerStep2, and
     * disables registerStep1 together with the remaining sections.
     */
    fun OnboardingViewBinding.setRegisterStep1Accessibility() {
        (root.context as? Activity)?.apply {
            accessibilityLabel(getString(OnboardingString.registerStep2Label))
        }
        registerStep2.setupAccessibility()
        registerStep1.disableForAccessibility(true)
        pager.disableForAccessibility(true)
        home.disableForAccessibility(true)
        login.disableForAccessibility(true)
        resetPassword.disableForAccessibility(true)
    }

    /**
     * Used for RESET_PASSWORD_VIEW_STEP_1. It is the same as the step-two variant except for the
     * step-one setup call.
     */
    fun OnboardingViewBinding.setResetPasswordStep1Accessibility() {
        (root.context as? Activity)?.apply {
            accessibilityLabel(getString(OnboardingString.resetPasswordLabel))
        }
        resetPassword.setupStep1Accessibility()
        pager.disableForAccessibility(true)
        home.disableForAccessibility(true)
        login.disableForAccessibility(true)
        registerStep1.disableForAccessibility(true)
        registerStep2.disableForAccessibility(true)
    }

    /**
     * This is the fallback for any other screen and for an empty stack. It uses the home label and
     * enables the pager. home is disabled without the true argument that the other calls pass.
     */
    fun OnboardingViewBinding.setPagerAccessibility() {
        (root.context as? Activity)?.apply {
            accessibilityLabel(getString(OnboardingString.homeLabel))
        }
        home.disableForAccessibility()
        pager.enableForAccessibility()
        login.disableForAccessibility(true)
        registerStep1.disableForAccessibility(true)
        registerStep2.disableForAccessibility(true)
        resetPassword.disableForAccessibility(true)
    }

    fun OnboardingViewBinding.updateViewState(
        viewStack: Stack<OnboardingScreen>
    ) {
        if (isNavigationEnabled()) {
            // takeUnless guards peek, which throws on an empty Stack. An empty stack becomes null
            // and falls to the pager case. Example: with a stack of LOGIN_VIEW then
            // REGISTER_VIEW_STEP_1, the top is REGISTER_VIEW_STEP_1. That calls
            // setRegisterStep2Accessibility, which labels with registerStep1Label and locks
            // registerStep1.
            when (viewStack.takeUnless { it.empty() }?.peek()) {
                OnboardingScreen.LOGIN_VIEW -> setLoginAccessibility()
                OnboardingScreen.REGISTER_VIEW_STEP_1 -> setRegisterStep2Accessibility()
                OnboardingScreen.REGISTER_VIEW_STEP_2 -> setRegisterStep1Accessibility()
                OnboardingScreen.RESET_PASSWORD_VIEW_STEP_1 -> setResetPasswordStep1Accessibility()
                OnboardingScreen.RESET_PASSWORD_VIEW_STEP_2 -> setHomeAccessibility()
                else -> setPagerAccessibility()
            }
            // Loading is cleared only after the accessibility state has been switched.
            setLoading(false)
        }
    }

    fun showLoading() {
        setLoading(true)
    }

    /**
     * Used for LOGIN_VIEW. login is the only section left undisabled.
     */
    fun OnboardingViewBinding.setLoginAccessibility() {
        (root.context as? Activity)?.apply {
            accessibilityLabel(getString(OnboardingString.loginLabel))
        }
        login.lockForAccessibility()
        pager.disableForAccessibility(true)
        home.disableForAccessibility(true)
        registerStep1.disableForAccessibility(true)
        registerStep2.disableForAccessibility(true)
        resetPassword.disableForAccessibility(true)
    }

    /**
     * Used for REGISTER_VIEW_STEP_1. It locks registerStep1 and disables registerStep2 and the
     * rest.
     */
    fun OnboardingViewBinding.setRegisterStep2Accessibility() {
        (root.context as? Activity)?.apply {
            accessibilityLabel(getString(OnboardingString.registerStep1Label))
        }
        registerStep1.lockForAccessibility()
        registerStep2.disableForAccessibility(true)
        pager.disableForAccessibility(true)
        home.disableForAccessibility(true)
        login.disableForAccessibility(true)
        resetPassword.disableForAccessibility(true)
    }

    /**
     * Implementers apply the loading state. It is called with true by showLoading and with false
     * after each navigation update.
     */
    fun setLoading(loading: Boolean)

    /**
     * Gates updateViewState. When this returns false, the stack is ignored.
     */
    fun isNavigationEnabled(): Boolean
}
