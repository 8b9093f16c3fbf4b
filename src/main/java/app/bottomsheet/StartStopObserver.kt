/*
 * Forwards the start and stop lifecycle events of whatever owner it is registered with to a
 * Callbacks listener, one call for each event.
 */
package app.bottomsheet

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class StartStopObserver(private val listener: Callbacks) : LifecycleObserver {

    interface Callbacks {
        fun onStart()
        fun onStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startSomething() {
        listener.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopSomething() {
        listener.onStop()
    }
}
