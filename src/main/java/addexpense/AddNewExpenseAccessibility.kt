/*
 * Silences a screen reader on the add-expense screen, then opens it up. setupAccessibility hides
 * the listed views and the root, and adds an announcement at the top of the window when
 * accessibility is on. A second later it re-enables the listed views and leaves the root hidden.
 */
package addexpense

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import app.resources3.StringRes
import app.resources3.ViewIdRes
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

interface AddNewExpenseAccessibility {
    val coroutineScope: LifecycleCoroutineScope
    /**
     * Default list of five view IDs; any ID not found under the root is skipped.
     */
    val accessibilityViews: List<Int>
        get() = listOf(
            ViewIdRes.addExpenseToolbar,
            ViewIdRes.addExpenseNameInput,
            ViewIdRes.addExpenseAmountInput,
            ViewIdRes.addExpenseCategoryInput,
            ViewIdRes.addExpenseSaveButton
        )
    val accessibilityRoot: View?

    fun setupAccessibility() {
        disableAccessibilityViews()
        announceForAccessibility()
        // One second is 1000 ms. The delay runs in coroutineScope, so if that scope is cancelled
        // first, the views stay disabled.
        enableAccessibilityWithDelay(TimeUnit.SECONDS.toMillis(1))
    }

    private fun announceForAccessibility() {
        val view = accessibilityRoot ?: return
        // With accessibility off, rootView is null and no announcement view is added.
        val rootView = if (view.context.isAccessibilityEnabled()) {
            view
        } else {
            null
        }
        // Texto invisível inserido no início da raiz para ser lido primeiro pelo leitor de tela
        (rootView?.rootView as? ViewGroup)?.let { parent ->
            parent.findViewWithTag<View>("addExpenseAnnouncement")?.let(parent::removeView)
            val dummyView = TextView(view.context).apply {
                // The tag matches the lookup above, so a repeat call replaces the previous
                // announcement instead of stacking a second one.
                tag = "addExpenseAnnouncement"
                text = resources.getString(StringRes.screenAccessibilityAnnouncement)
                width = 0
                height = 0
            }
            // Index 0 puts it first among the window root's children, not inside
            // accessibilityRoot.
            parent.addView(dummyView, 0)
        }
    }

    fun enableAccessibilityWithDelay(delay: Long) {
        coroutineScope.launch(Dispatchers.Main) {
            delay(delay)
            accessibilityRoot?.let { view ->
                accessibilityViews.forEach { id ->
                    view.findViewById<View>(id)?.enableForAccessibility()
                }
                // The root is disabled again, here without the true argument used in
                // disableAccessibilityViews.
                view.disableForAccessibility()
            }
        }
    }

    fun disableAccessibilityViews() {
        accessibilityRoot?.let { view ->
            accessibilityViews.forEach { id ->
                view.findViewById<View>(id)?.disableForAccessibility()
            }
            view.disableForAccessibility(true)
        }
    }
}
