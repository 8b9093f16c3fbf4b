/*
 * Hides a guest-selection dialog from accessibility while it opens, then re-enables it and focuses
 * its message after two seconds. It also switches accessibility on the list or the empty-state
 * views as the list's emptiness changes. Implementers provide the binding and lifecycle scope, and
 * updateEmptyState returns early when the binding is null.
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
import databinding.GuestSelectionBinding

interface SendInvitationsDialogAccessibility {

    val viewBinding: GuestSelectionBinding?
    val lifecycleScope: LifecycleCoroutineScope

    fun GuestSelectionBinding.prepareAccessibility() {
        val mainView = root!!
        // The whole root is disabled here and only re-enabled by the delayed coroutine below, so
        // the content stays unavailable for the two seconds.
        mainView.disableForAccessibility(true)
        // The message view is read before launching, so the coroutine uses the receiver binding's
        // view rather than re-reading the viewBinding property.
        val title = tvMessage

        // Re-enable the content and focus the message after a short delay
        lifecycleScope.launch(Dispatchers.Main) {
            delay(TimeUnit.SECONDS.toMillis(2L))
            mainView.disableForAccessibility(false)
            title.focusForAccessibility()
        }
    }

    val accessibilityViews: List<View>
        get() {
            val viewBinding = viewBinding ?: return emptyList()
            with(viewBinding) {
                return listOf(etFilter, cgSelectedGuestChip, tvMessage, rvContacts, emptyStateLayout.root)
            }
        }

    fun updateEmptyState(isEmpty: Boolean) {
        val viewBinding = viewBinding ?: return
        accessibilityViews.forEach { it.disableForAccessibility(isEmpty) }
        // Overrides the empty-state root set by the loop, so exactly one of the list views or the
        // empty state is left enabled.
        viewBinding.emptyStateLayout.root.disableForAccessibility(!isEmpty)

        viewBinding.etFilter.takeIf { isEmpty }?.disableForAccessibility()
            ?: viewBinding.etFilter.enableForAccessibility()

        // Move accessibility focus after a short delay
        lifecycleScope.launch(Dispatchers.Main) {
            // The 2000 ms delay runs in lifecycleScope, so the focus change is skipped if that
            // scope is cancelled first.
            delay(TimeUnit.SECONDS.toMillis(2L))
            if (isEmpty) {
                viewBinding.emptyStateLayout.tvEmptyTitle.focusForAccessibility()
            } else {
                viewBinding.tvMessage.focusForAccessibility()
            }
        }
    }

}
