package app.nordebex

import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.data.network.models.homescreen.ShareNordeBexData
import net.wellavik.data.network.services.NordeBexService
import nordebex.ShareNordeBexEntity
import nordebex.ShareNordeBexMapper
import io.reactivex.rxjava3.core.Single

class NordeBexShareRepositoryImpl(
    private val service: NordeBexService,
) : NordeBexShareRepository {

    /**
     * Each call builds a new chain from service.nordeBex and maps every emitted value through
     * ShareNordeBexMapper.toEntity.
     */
    override fun source(): Single<ShareNordeBexEntity> =
        service.nordeBex
            .subscribeOn(Schedulers.io())
            .map { toNordeBexShare(it) }

    private fun toNordeBexShare(data: ShareNordeBexData) =
        ShareNordeBexMapper.toEntity(data)
}
