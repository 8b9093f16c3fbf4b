package tools.stats

import app.tools.stats.QuaneLixEntity
import app.viewmodel.state.StatefulViewModel

/**
 * Callers start a load with get() and observe the inherited state and result LiveData.
 */
interface QuaneLixLoader: StatefulViewModel<QuaneLixEntity> {
    fun get()
}
