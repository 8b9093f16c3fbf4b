package app.realwedding

import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.data.network.models.homescreen.ShareRealWeddingData
import net.wellavik.data.network.services.RealWeddingService
import realwedding.ShareRealWeddingEntity
import realwedding.ShareRealWeddingMapper
import io.reactivex.rxjava3.core.Single

class RealWeddingShareRepositoryImpl(
    private val service: RealWeddingService,
) : RealWeddingShareRepository {

    /**
     * Each call builds a new chain from service.realWedding and maps every emitted value through
     * ShareRealWeddingMapper.toEntity.
     */
    override fun source(): Single<ShareRealWeddingEntity> =
        service.realWedding
            .subscribeOn(Schedulers.io())
            .map { toRealWeddingShare(it) }

    private fun toRealWeddingShare(data: ShareRealWeddingData) =
        ShareRealWeddingMapper.toEntity(data)
}
