/*
 * Sends screen-reader focus on the first registration step to the name field.
 * focusNameAccessibility disables every view in accessibilityViews, focuses registerName, and
 * schedules their re-enabling in the activity's lifecycle scope after 2000 ms.
 */
package onboarding.accessibility2

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.coroutineScope
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import databinding.RegisterStep1ViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

interface RegisterStep1Accessibility {

    val viewBinding: RegisterStep1ViewBinding

    fun RegisterStep1ViewBinding.disableAccessibility() {
        accessibilityViews.forEach { it.disableForAccessibility() }
    }

    fun RegisterStep1ViewBinding.focusNameAccessibility() {
        disableAccessibility()
        registerName.focusForAccessibility()
        enableAccessibilityDelayed()
    }

    // Re-enables the views for accessibility two seconds after focus was moved
    fun RegisterStep1ViewBinding.enableAccessibilityDelayed() {
        val activity = root.context as? ComponentActivity
        activity?.apply {
            // The job runs on the main thread and is cancelled with the activity lifecycle, so
            // views of a destroyed activity are never re-enabled. Each focus call starts its own
            // job.
            lifecycle.coroutineScope.launch(Dispatchers.Main) {
                delay(2_000)
                accessibilityViews.forEach { it.enableForAccessibility() }
            }
        }
    }

    /**
     * Built anew on every read from the viewBinding property, not from the extension receiver the
     * other methods are called on.
     */
    val accessibilityViews: List<View>
        get() = listOf(
            viewBinding.subtitle,
            viewBinding.registerName,
            viewBinding.registerEmail,
            viewBinding.registerPassword,
            viewBinding.registerRole,
            viewBinding.registerNext,
            viewBinding.cancel,
        )
}
