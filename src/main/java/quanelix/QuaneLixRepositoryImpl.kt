package quanelix

import services.ToolsStatsService
import app.tools.stats.QuaneLixEntity
import app.tools.stats.toEntity
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class QuaneLixRepositoryImpl(
    private val quaneLixService: ToolsStatsService
) : QuaneLixRepository {

    /**
     * Service data passes through QuaneLixMapper, so callers only ever receive QuaneLixEntity.
     */
    override fun getStats(): Single<QuaneLixEntity> =
        quaneLixService.getQuaneLix()
            .subscribeOn(Schedulers.io())
            .map { data -> data.toEntity() }
}
