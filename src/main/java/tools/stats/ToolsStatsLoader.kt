/*
 * Stateful view model contract for tools stats, where get starts a load.
 */
package tools.stats

import app.tools.stats.ToolsStatsEntity
import app.viewmodel.state.StatefulViewModel

interface ToolsStatsLoader: StatefulViewModel<ToolsStatsEntity> {
    fun get()
}
