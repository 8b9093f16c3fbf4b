/*
 * Sends screen-reader focus on the second registration step to the subtitle.
 * focusSubtitleAccessibility disables the ten views of accessibilityViews and focuses subtitle,
 * which is itself one of them. It then re-enables all ten after a 2000 ms delay on the main
 * thread.
 */
package onboarding.accessibility2

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.coroutineScope
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import databinding.ViewRegisterStep2Binding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

interface RegisterStep2Accessibility {
    val viewBinding: ViewRegisterStep2Binding

    fun ViewRegisterStep2Binding.disableAccessibility() {
        accessibilityViews.forEach { it.disableForAccessibility() }
    }

    val accessibilityViews: List<View>
        get() = listOf(
            viewBinding.back,
            viewBinding.subtitle,
            viewBinding.ddCountry,
            viewBinding.ddTown,
            viewBinding.ddDate,
            viewBinding.ivLegalConditions,
            viewBinding.tvLegalConditions,
            viewBinding.cbNewsLetter,
            viewBinding.btnRegister,
            viewBinding.cancel
        )

    fun ViewRegisterStep2Binding.focusSubtitleAccessibility() {
        // Disabling comes first, so the subtitle and its siblings stay disabled through the whole
        // 2000 ms window. A second call within that window launches another delayed job.
        disableAccessibility()
        subtitle.focusForAccessibility()
        enableAccessibilityDelayed()
    }

    // Re-enables the views for accessibility two seconds after focus was moved
    fun ViewRegisterStep2Binding.enableAccessibilityDelayed() {
        // Without a ComponentActivity as root context, no job starts and the views are left
        // disabled.
        val activity = root.context as? ComponentActivity
        activity?.apply {
            lifecycle.coroutineScope.launch(Dispatchers.Main) {
                delay(2_000)
                accessibilityViews.forEach { it.enableForAccessibility() }
            }
        }
    }

}
