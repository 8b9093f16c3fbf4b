/*
 * Searches vendors by text and category through VendorSearchService and maps the result with
 * VendorSearchMapper, as a Single. The call is subscribed on Schedulers.io(), and the mapping
 * happens on the thread where the service emits.
 */
package app.vendorsearch

import net.wellavik.data.network.models.homescreen.VendorSearchData
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchEntity
import io.reactivex.rxjava3.core.Single
import services.VendorSearchService
import vendorsearch.mapper.VendorSearchMapper
import io.reactivex.rxjava3.schedulers.Schedulers

class VendorSearchRepository(
    private val service: VendorSearchService,
    private val mapper: VendorSearchMapper
) {

    private fun mapSearchData(repository: VendorSearchRepository, data: VendorSearchData): VendorSearchEntity =
        repository.mapper.map(data)

    fun searchVendors(
        searchText: String,
        categoryId: String
    ): Single<VendorSearchEntity> =
        service.searchVendors(searchText, categoryId)
            .subscribeOn(Schedulers.io())
            .map { mapSearchData(this, it) }
}
