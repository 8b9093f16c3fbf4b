/*
 * Declares vendor search by text and category, category listing and hire marking, each emitting a
 * Result with a CustomError on failure.
 */
package vendor2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.domain.entities.SearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.domain.entities.VendorCategoryEntity
import io.reactivex.rxjava3.core.Single

interface VendorSearchRepository {
    fun searchVendors(text: String, category: String): Single<Result<SearchVendorResponseEntity, CustomError>>
    fun getVendorCategories(): Single<Result<List<VendorCategoryEntity>, CustomError>>
    /**
     * The hired flag is passed as given, true or false, and a success yields a
     * SearchVendorAddedEntity.
     */
    fun markVendorHired(vendorId: String, categoryId: String, hired: Boolean): Single<Result<SearchVendorAddedEntity, CustomError>>
}
