package vendor.search2

import common.source.ValueSource
import t00.t_2
import vendor.search.SearchedVendorEntity

interface VendorSearchSource : ValueSource<SearchedVendorEntity> {
    /**
     * Counterpart of source() that passes a thumb id and category id; same entity type.
     */
    fun loadVendorsByCategory(thumbId: String, categoryId: String) : t_2<SearchedVendorEntity>
}
