/*
 * Requests vendor add data from VendorSearchService and maps the network model to a domain entity
 * through VendorSearchAddMapper, as a Single. subscribeOn(Schedulers.io()) moves the subscription
 * to the service call onto the IO scheduler. The mapping runs on whichever thread the service
 * emits on, and errors pass through unchanged.
 */
package app.vendorsearch

import net.wellavik.data.network.models.homescreen.VendorSearchAddData
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchAddEntity
import io.reactivex.rxjava3.core.Single
import services.VendorSearchService
import vendorsearch.mapper.VendorSearchAddMapper
import io.reactivex.rxjava3.schedulers.Schedulers

class VendorSearchAddRepository(
    private val service: VendorSearchService,
    private val mapper: VendorSearchAddMapper
) {

    private fun mapAddData(repository: VendorSearchAddRepository, data: VendorSearchAddData): VendorSearchAddEntity =
        repository.mapper.map(data)

    fun fetchVendorSearchAdd(
        vendorId: String,
        idCateg: String,
        reserved: String
    ): Single<VendorSearchAddEntity> =
        service.fetchVendorSearchAdd(vendorId, idCateg, reserved)
            .subscribeOn(Schedulers.io())
            .map { mapAddData(this, it) }
}
