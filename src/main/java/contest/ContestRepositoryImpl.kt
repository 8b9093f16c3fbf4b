package contest

import app.card.model.ContestEntity
import app.card.model.toEntity
import net.wellavik.data.network.models.homescreen.ContestData
import io.reactivex.rxjava3.core.Single
import service.ContestService
import io.reactivex.rxjava3.schedulers.Schedulers

class ContestRepositoryImpl(
    private val contestService: ContestService
) : ContestRepository {
    /**
     * The fetch is subscribed on the io scheduler, and each emitted ContestData is converted
     * through its toEntity.
     */
    override fun source(): Single<ContestEntity> =
        contestService.fetchContest()
            .subscribeOn(Schedulers.io())
            .map { toEntity(it) }

    private fun toEntity(it: ContestData) = it.toEntity()
}
