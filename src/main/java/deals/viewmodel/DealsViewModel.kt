/*
 * Adds to StatefulViewModel a one-shot Int stream, a no-argument fetch and a per-id deal call.
 */
package deals.viewmodel

import androidx.lifecycle.MutableLiveData
import app.deals.DealsEntity
import app.ui.feedback.OneShotEvent
import app.viewmodel.state.StatefulViewModel

interface DealsViewModel : StatefulViewModel<DealsEntity> {
    val positionLiveData: MutableLiveData<OneShotEvent<Int>>
    fun get()
    fun loadDeal(id: Int)
}
