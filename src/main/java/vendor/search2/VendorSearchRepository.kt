package vendor.search2

import io.reactivex.rxjava3.schedulers.Schedulers
import services.VendorSearchService
import io.reactivex.rxjava3.core.Single
import vendor.search.SearchedVendorEntity
import vendor.search.SearchedVendorMapper

class VendorSearchRepository(
    private val service: VendorSearchService,
) : VendorSearchSource {
    /**
     * Both methods apply the same r(Schedulers.io()) step and map through SearchedVendorMapper, so changes
     * must be made in both.
     */
    override fun source(): Single<SearchedVendorEntity> {
        return service.searchedVendors()
            .subscribeOn(Schedulers.io())
            .map(SearchedVendorMapper::toVendorEntity)
    }

    override fun loadVendorsByCategory(thumbId: String, categoryId: String): Single<SearchedVendorEntity> {
        return service.loadVendorsByCategory(thumbId, categoryId)
            .subscribeOn(Schedulers.io())
            .map(SearchedVendorMapper::toVendorEntity)
    }

}
