package toolsstats

import app.tools.stats.ToolsStatsEntity
import io.reactivex.rxjava3.core.Single

/**
 * Supplies tools statistics as mapped entities wrapped in Single.
 */
interface ToolsStatsRepository {
    fun getStats(): Single<ToolsStatsEntity>
}
