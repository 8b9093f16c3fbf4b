package app.vendorsearch

import net.wellavik.data.network.models.homescreen.VendorSearchData
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchEntity
import io.reactivex.rxjava3.core.Single
import schedulers.SchedulerProvider
import service.VendorSearchService
import vendorsearch.mapper.VendorSearchMapper

class VendorSearchRepository(
    private val service: VendorSearchService,
    private val mapper: VendorSearchMapper
) {

    private fun mapSearchData(repository: VendorSearchRepository, data: VendorSearchData): VendorSearchEntity =
        repository.mapper.map(data)

    /**
     * The search request is subscribed on the io scheduler, so mapping runs where the service
     * emits, not on the caller's thread.
     */
    fun searchVendors(
        searchText: String,
        categoryId: String
    ): Single<VendorSearchEntity> =
        service.searchVendors(searchText, categoryId)
            .subscribeOn(SchedulerProvider.io())
            .map { mapSearchData(this, it) }
}
