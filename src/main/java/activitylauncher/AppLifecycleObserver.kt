package activitylauncher

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observes the process lifecycle: the app comes to the foreground when it starts and goes to the
 * background when it stops.
 */
class AppLifecycleObserver(private val listener: Listener) : DefaultLifecycleObserver {

    interface Listener {
        fun onAppForeground()
        fun onAppBackground()
    }

    override fun onStart(owner: LifecycleOwner) = listener.onAppForeground()

    override fun onStop(owner: LifecycleOwner) = listener.onAppBackground()
}
