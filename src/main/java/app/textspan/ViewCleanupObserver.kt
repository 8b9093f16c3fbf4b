/*
 * Clears span-related state tied to a TextView when its lifecycle owner reaches ON_DESTROY.
 */
package app.textspan

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

internal class ViewCleanupObserver(private val textView: WeakReference<TextView>) :
    LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // The view is held weakly, so nothing runs if it has been collected; otherwise its
            // views, spans, transitions, drawables and tint config entry are released.
            textView.get()?.let {
                ViewSpanCleaner.releaseViews(it)
                removeSpans(it)
                removeTransitions(it)
                removeDrawables(it)
                tintConfigs().remove(it)
            }
        }
    }
}
