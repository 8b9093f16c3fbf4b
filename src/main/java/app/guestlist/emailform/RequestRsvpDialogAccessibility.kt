/*
 * Switches accessibility on the email form's views according to whether the guest list is empty,
 * then moves accessibility focus after two seconds to the empty-state title or the message.
 * Implementers supply the binding and a lifecycle scope, and a null binding makes both methods do
 * nothing.
 */
package app.guestlist.emailform

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import databinding.EmailFormBinding

interface RequestRsvpDialogAccessibility {

    val viewBinding: EmailFormBinding?
    val lifecycleScope: LifecycleCoroutineScope

    val accessibilityViews: List<View>
        get() {
            // With no binding the list is empty, so disableAccessibilityViews loops over nothing.
            val viewBinding = viewBinding ?: return emptyList()
            with(viewBinding) {
                return listOf(etFilter, cgSelectedGuestChip, tvMessage, rvContacts, emptyStateLayout.root)
            }
        }

    fun disableAccessibilityViews() {
        accessibilityViews.forEach { it.disableForAccessibility(true) }
    }

    fun updateEmptyState(isEmpty: Boolean) {
        val viewBinding = viewBinding ?: return
        accessibilityViews.forEach { it.disableForAccessibility(isEmpty) }
        // This must follow the loop, which set the empty-state root from isEmpty; here it is set
        // again with the opposite value.
        viewBinding.emptyStateLayout.root.disableForAccessibility(!isEmpty)

        // When isEmpty is false, takeIf yields null, so the elvis branch enables the filter field
        // instead.
        viewBinding.etFilter.takeIf { isEmpty }?.disableForAccessibility()
            ?: viewBinding.etFilter.enableForAccessibility()

        // Move accessibility focus after a short delay
        lifecycleScope.launch(Dispatchers.Main) {
            // Waits 2000 ms on the main dispatcher inside lifecycleScope, so cancelling that scope
            // drops the focus move.
            delay(TimeUnit.SECONDS.toMillis(2L))
            if (isEmpty) {
                viewBinding.emptyStateLayout.tvEmptyTitle.focusForAccessibility()
            } else {
                viewBinding.tvMessage.focusForAccessibility()
            }
        }
    }
}
