package toolsstats

import services.ToolsStatsService
import app.tools.stats.ToolsStatsEntity
import app.tools.stats.toEntity
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class ToolsStatsRepositoryImpl(
    private val toolsStatsService: ToolsStatsService
) : ToolsStatsRepository {

    /**
     * Service data passes through ToolsStatsMapper, so callers only ever receive ToolsStatsEntity.
     */
    override fun getStats(): Single<ToolsStatsEntity> =
        toolsStatsService.getToolsStats()
            .subscribeOn(Schedulers.io())
            .map { data -> data.toEntity() }
}
