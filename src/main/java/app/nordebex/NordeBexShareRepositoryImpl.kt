package app.nordebex

import common.scheduler.SchedulerProvider
import net.wellavik.data.network.models.homescreen.ShareNordeBexData
import net.wellavik.data.network.services.NordeBexService
import nordebex.ShareNordeBexEntity
import nordebex.ShareNordeBexMapper
import t00.t_2

class NordeBexShareRepositoryImpl(
    private val service: NordeBexService,
) : NordeBexShareRepository {

    /**
     * Each call builds a new chain from service.nordeBex and maps every emitted value through
     * ShareNordeBexMapper.toEntity.
     */
    override fun source(): t_2<ShareNordeBexEntity> =
        service.nordeBex
            .r(SchedulerProvider.io())
            .j { toNordeBexShare(it) }

    private fun toNordeBexShare(data: ShareNordeBexData) =
        ShareNordeBexMapper.toEntity(data)
}
