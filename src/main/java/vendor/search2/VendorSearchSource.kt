/*
 * Adds to a searched-vendors value source a call that loads vendors for one category.
 */
package vendor.search2

import common.source.ValueSource
import io.reactivex.rxjava3.core.Single
import vendor.search.SearchedVendorEntity

interface VendorSearchSource : ValueSource<SearchedVendorEntity> {
    fun loadVendorsByCategory(thumbId: String, categoryId: String) : Single<SearchedVendorEntity>
}
