package vendor.search2

import q10.a_2
import services.VendorSearchService
import t00.t_2
import vendor.search.SearchedVendorEntity
import vendor.search.SearchedVendorMapper

class VendorSearchRepository(
    private val service: VendorSearchService,
) : VendorSearchSource {
    /**
     * Both methods apply the same r(a_2.b()) step and map through SearchedVendorMapper, so changes
     * must be made in both.
     */
    override fun source(): t_2<SearchedVendorEntity> {
        return service.searchedVendors()
            .r(a_2.b())
            .j(SearchedVendorMapper::toVendorEntity)
    }

    override fun loadVendorsByCategory(thumbId: String, categoryId: String): t_2<SearchedVendorEntity> {
        return service.loadVendorsByCategory(thumbId, categoryId)
            .r(a_2.b())
            .j(SearchedVendorMapper::toVendorEntity)
    }

}
