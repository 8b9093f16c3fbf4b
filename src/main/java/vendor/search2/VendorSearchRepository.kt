package vendor.search2

import io.reactivex.rxjava3.schedulers.Schedulers
import services.VendorSearchService
import io.reactivex.rxjava3.core.Single
import vendor.search.SearchedVendorEntity
import vendor.search.toVendorEntity

class VendorSearchRepository(
    private val service: VendorSearchService,
) : VendorSearchSource {
    /**
     * Both methods apply the same subscribeOn(Schedulers.io()) step and map through toVendorEntity, so changes
     * must be made in both.
     */
    override fun source(): Single<SearchedVendorEntity> {
        return service.searchedVendors()
            .subscribeOn(Schedulers.io())
            .map { it.toVendorEntity() }
    }

    override fun loadVendorsByCategory(thumbId: String, categoryId: String): Single<SearchedVendorEntity> {
        return service.loadVendorsByCategory(thumbId, categoryId)
            .subscribeOn(Schedulers.io())
            .map { it.toVendorEntity() }
    }

}
