package quanelix

import services.ToolsStatsService
import app.tools.stats.QuaneLixEntity
import app.tools.stats.QuaneLixMapper
import t00.t_2

class QuaneLixRepositoryImpl(
    private val quaneLixService: ToolsStatsService
) : QuaneLixRepository {

    /**
     * Service data passes through QuaneLixMapper, so callers only ever receive QuaneLixEntity.
     */
    override fun getStats(): t_2<QuaneLixEntity> =
        quaneLixService.getQuaneLix()
            .r(q10.a_2.b())
            .j { data -> QuaneLixMapper.fromData(data) }
}
