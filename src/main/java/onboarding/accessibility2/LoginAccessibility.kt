/*
 * Moves screen-reader focus on the login screen to one sign-in button while the listed views are
 * briefly taken out of accessibility. An implementer supplies viewBinding. focusAccessibility
 * disables every view in accessibilityViews, focuses the chosen button, then re-enables them all
 * after 2000 ms.
 */
package onboarding.accessibility2

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.coroutineScope
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import databinding.LoginViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

interface LoginAccessibility {

    val viewBinding: LoginViewBinding

    fun LoginViewBinding.disableAccessibility() {
        accessibilityViews.forEach { it.disableForAccessibility() }
    }

    fun LoginViewBinding.focusAccessibility() {
        disableAccessibility()
        // The Facebook button is chosen only when it is VISIBLE. Any other visibility, including
        // INVISIBLE, falls back to the Google button without checking that button's own
        // visibility.
        val view = if (loginFacebookSignin.visibility == View.VISIBLE) loginFacebookSignin
        else loginGoogleSignin
        view.focusForAccessibility()
        enableAccessibilityDelayed()
    }

    // Re-enables the views for accessibility two seconds after focus was moved
    fun LoginViewBinding.enableAccessibilityDelayed() {
        // If the root context is not a ComponentActivity, the as? cast gives null, nothing is
        // launched and the views stay disabled.
        val activity = root.context as? ComponentActivity
        activity?.apply {
            lifecycle.coroutineScope.launch(Dispatchers.Main) {
                delay(2_000)
                accessibilityViews.forEach { it.enableForAccessibility() }
            }
        }
    }

    val accessibilityViews: List<View>
        get() = listOf(
            viewBinding.subtitle,
            viewBinding.loginFacebookSignin,
            viewBinding.loginGoogleSignin,
            viewBinding.loginEmail,
            viewBinding.loginPassword,
            viewBinding.loginResetPassword,
            viewBinding.loginSubmit,
            viewBinding.cancel,
        )
}
