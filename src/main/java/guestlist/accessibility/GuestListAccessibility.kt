/*
 * Lets an implementer announce the common title on a view and then move accessibility focus to
 * that view, inside the coroutine scope the implementer supplies.
 */
package guestlist.accessibility

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.StringResources

interface GuestListAccessibility {
    fun lifecycleOwner(): LifecycleCoroutineScope
    fun View.playAccessibilityTitleForm() {
        context?.let { context: Context ->
            lifecycleOwner().launch(Dispatchers.Main) {
                playAccessibilitySpeaker(context.getString(StringResources.common_title))
                // Waits one second between the spoken title and the focus change.
                delay(TimeUnit.SECONDS.toMillis(1))
                focusForAccessibility()
            }
        }
    }
}
