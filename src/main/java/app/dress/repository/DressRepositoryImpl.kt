package app.dress.repository

import dresses.model.DressesEntity
import dresses.model.toEntity
import net.wellavik.data.network.models.homescreen.DressesData
import io.reactivex.rxjava3.schedulers.Schedulers
import service.DressService
import io.reactivex.rxjava3.core.Single

internal class DressRepositoryImpl(
    private val dressService: DressService
) : DressRepository {
    override fun source(): Single<DressesEntity> {
        return dressService.getDresses().subscribeOn(Schedulers.io())
            .map(::toDress)
    }

    /**
     * Named function so it can be passed as ::toDress; the conversion itself is toEntity.
     */
    private fun toDress(it: DressesData): DressesEntity = it.toEntity()
}
