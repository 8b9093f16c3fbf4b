/*
 * Gives screen reader users a spoken title and focus when the expense form opens. The implementer
 * supplies the view binding and a coroutine scope. announceAccessibilityHint inserts an invisible
 * label at the top of the root view, and playAccessibilityTitleForm calls it and then moves focus
 * to the header title one second later.
 */
package relatedexpense

import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import databinding.AddRelatedExpenseBinding
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.resources3.StringRes

interface RelatedExpenseAccessibility {

    /**
     * This is null when no view exists. Both methods then skip their view work, although the
     * delayed coroutine is still launched.
     */
    val viewBinding: AddRelatedExpenseBinding?

    fun getLifecycleOwner(): LifecycleCoroutineScope

    /**
     * The hint is inserted first, so the label is already the first child when focus later lands
     * on the title.
     */
    fun playAccessibilityTitleForm() {
        announceAccessibilityHint()
        getLifecycleOwner().launch(Dispatchers.Main) {
            // Waits a second before moving accessibility focus to the header title
            delay(TimeUnit.SECONDS.toMillis(1L))
            viewBinding?.header?.titleText?.focusForAccessibility()
        }
    }

    fun announceAccessibilityHint() {
        // This only acts when a binding exists and its context reports accessibility as enabled.
        // Otherwise it returns without touching the layout.
        viewBinding
            ?.takeIf { it.root.context?.isAccessibilityEnabled() == true }
            ?.let { viewBinding ->
                viewBinding.root.also {
                    // Zero-size label placed first in the root so it is read by the screen reader
                    TextView(viewBinding.root.context).apply {
                        text = resources.getString(StringRes.accessibilityTitle)
                        width = 0
                        height = 0
                    }.also { view -> it.addView(view, 0) }
                }
            }
    }
}
