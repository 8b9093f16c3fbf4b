/*
 * Moves accessibility focus between the two steps of a reset-password screen. Each focus method
 * disables view lists, marks both step containers, and focuses one view. It then launches a
 * coroutine that re-enables that step's list after a delay. The lists are built from the
 * implementer's viewBinding property. The coroutine starts only when the root view's context is a
 * ComponentActivity.
 */
package onboarding.accessibility2

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.coroutineScope
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import databinding.ResetPasswordViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

interface ResetPasswordAccessibility {

    /**
     * Disables the step 1 list, focuses subtitle, and schedules that list to be re-enabled after
     * 2000 ms.
     */
    fun focusStep1Accessibility(binding: ResetPasswordViewBinding) = with(binding) {
        disableStep1Accessibility(binding)
        contentStep1.disableForAccessibility()
        contentStep2.disableForAccessibility(true)
        subtitle.focusForAccessibility()
        resetAccessibilityFocusStep1(binding)
    }

    /**
     * Both lists are disabled, but only the step 2 list (confirmation, back) is re-enabled after
     * 1000 ms. Views such as subtitle, resetEmail, reset and cancel stay disabled after this call.
     */
    fun focusStep2Accessibility(binding: ResetPasswordViewBinding) = with(binding) {
        disableStep1Accessibility(binding)
        disableStep2Accessibility(binding)
        contentStep1.disableForAccessibility(true)
        contentStep2.disableForAccessibility()
        confirmation.focusForAccessibility()
        resetAccessibilityFocusStep2(binding)
    }

    // Re-enables the step 1 views after a delay.
    fun resetAccessibilityFocusStep1(binding: ResetPasswordViewBinding) {
        val context = binding.root.context
        // as? gives null for any other context, so the chain ends in null and no re-enable is
        // scheduled.
        val owner = context as? ComponentActivity
        val lifecycle = owner?.lifecycle
        val lifecycleScope = lifecycle?.coroutineScope
        // The job belongs to the activity's lifecycle scope, so it is cancelled if that lifecycle
        // is destroyed before the delay ends.
        lifecycleScope?.launch(Dispatchers.Main) {
            delay(2000)
            accessibilityViewsStep1.forEach { it.enableForAccessibility() }
        }
    }

    // Re-enables the step 2 views after a delay.
    fun resetAccessibilityFocusStep2(binding: ResetPasswordViewBinding) {
        val context = binding.root.context
        val owner = context as? ComponentActivity
        val lifecycle = owner?.lifecycle
        val lifecycleScope = lifecycle?.coroutineScope
        lifecycleScope?.launch(Dispatchers.Main) {
            delay(1000)
            accessibilityViewsStep2.forEach { it.enableForAccessibility() }
        }
    }

    fun disableStep1Accessibility(binding: ResetPasswordViewBinding) {
        accessibilityViewsStep1.forEach { it.disableForAccessibility() }
    }

    fun disableStep2Accessibility(binding: ResetPasswordViewBinding) {
        accessibilityViewsStep2.forEach { it.disableForAccessibility() }
    }

    val viewBinding: ResetPasswordViewBinding
    /**
     * Rebuilt on every access; confirmation and back also appear in the step 2 list.
     */
    val accessibilityViewsStep1: List<View>
        get() = with(viewBinding) {
            listOf(
                subtitle,
                resetEmail,
                confirmation,
                reset,
                back,
                cancel
            )
        }
    /**
     * Both views are also in the step 1 list, so disabling step 1 disables them too.
     */
    val accessibilityViewsStep2: List<View>
        get() = with(viewBinding) {
            listOf(
                confirmation,
                back
            )
        }

}
