/*
 * Declares the vendor operations for listing, suggestions, cities, filters, metadata, categories,
 * favourites and messages. Every method returns a Single that emits a Result, so a failure is
 * carried as a CustomError value in that Result.
 */
package vendor2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import guest.rsvp.model.ErrorDetails
import guest.rsvp.model.ItemSummary
import guest.rsvp.model.WebsiteContactInfo
import net.wellavik.core.core_domain_vendor.domain.entities.ProviderEntity
import net.wellavik.core.core_domain_vendor.domain.entities.VendorMetadataEntity
import io.reactivex.rxjava3.core.Single

interface ProviderRepository {
    /**
     * Both parameters are nullable, so a caller can leave out the sector, the search text or both.
     */
    fun getVendors(
        sectorId: String?,
        searchText: String?
    ): Single<Result<ProviderEntity.VendorGroup, CustomError>>

    fun getSuggestions(searchText: String?): Single<Result<ProviderEntity.SuggestGroup, CustomError>>

    fun getCities(input: ErrorDetails): Single<Result<ProviderEntity.CityGroup, CustomError>>

    fun getFilters(input: WebsiteContactInfo): Single<Result<ProviderEntity.Filters, CustomError>>

    fun getVendorMetadata(input: ItemSummary): Single<Result<VendorMetadataEntity, CustomError>>

    fun getVendorCategories(): Single<Result<ProviderEntity.VendorCategoryGroup, CustomError>>

    /**
     * vendorId and reducedUrl are required, while sectorId and type may be null; the success value
     * is a Boolean.
     */
    fun setFavourite(
        vendorId: String,
        reducedUrl: String,
        sectorId: String?,
        type: String?
    ): Single<Result<Boolean, CustomError>>

    fun getMessages(): Single<Result<ProviderEntity.MessageGroup, CustomError>>

    fun getFavourites(): Single<Result<ProviderEntity.FavouriteGroup, CustomError>>

    fun getVendorMetadataByQuery(query: Map<String, Any>): Single<Result<VendorMetadataEntity, CustomError>>

    /**
     * Each filter group is nullable and may be omitted, while query is always required.
     */
    fun getVendorMetadataFiltered(
        faqs: Iterable<Any>?,
        availability: Iterable<Any>?,
        prices: Iterable<Any>?,
        capacity: Iterable<Any>?,
        attributes: Iterable<Any>?,
        query: Map<String, Any>
    ): Single<Result<VendorMetadataEntity, CustomError>>
}
