/*
 * Contract for a ViewModel that exposes a result and a screen state as one-shot LiveData events,
 * with a reset back to empty.
 */
package app.viewmodel.state

import androidx.lifecycle.MutableLiveData
import app.card.state.ScreenState
import app.ui.feedback.OneShotEvent

interface StatefulViewModel<T> {

    val resultLiveData: MutableLiveData<OneShotEvent<T>>
    val state: MutableLiveData<OneShotEvent<ScreenState>>

    fun reset() {
        // Uses setValue, so reset must be called on the main thread; the result is set to null
        // rather than to an event.
        resultLiveData.value = null
        state.value = OneShotEvent(ScreenState.Empty)
    }
}
