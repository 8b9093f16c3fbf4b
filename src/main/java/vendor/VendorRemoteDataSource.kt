/*
 * Describes the remote vendor operations: searching providers and vendors, loading categories,
 * cities, suggestions, messages, favourites, filter groups and vendor metadata pages, and updating
 * favourite or hired state. Every method returns an RxJava Single holding a Result. The Result's
 * success type is the remote entity, often wrapped in RemotePojoTrackingResponse, and its error
 * type is CustomError.
 */
package vendor

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteFilterGroupEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorMetadataEntity

interface VendorRemoteDataSource {

    /**
     * Both the sector and the search text are nullable, so implementations must accept either one
     * being absent.
     */
    fun searchProviders(sectorId: String?, searchText: String?): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Vendor>>, CustomError>>

    fun getVendorCategories(): Single<Result<List<RemoteVendorCategoryEntity>, CustomError>>

    fun getVendorCategoryGroups(): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.VendorCategory>>, CustomError>>

    /**
     * vendorId and reducedUrl are required, while sectorId and type may be null; a successful
     * result is a Boolean.
     */
    fun updateFavourite(vendorId: String, reducedUrl: String, sectorId: String?, type: String?): Single<Result<Boolean, CustomError>>

    fun getMessages(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.MessageGroup>, CustomError>>

    fun getFavourites(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.FavouriteGroup>, CustomError>>

    /**
     * The query map holds parameter values typed as Any, so any value type can be passed.
     */
    fun getVendorMetadata(query: Map<String, Any>): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>>

    /**
     * Each filter collection may be null independently of the others, while the query map is
     * always required.
     */
    fun getFilteredVendorMetadata(
        faqs: Iterable<Any>?,
        availability: Iterable<Any>?,
        prices: Iterable<Any>?,
        capacity: Iterable<Any>?,
        attributes: Iterable<Any>?,
        query: Map<String, Any>
    ): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>>

    /**
     * Every location and grouping identifier is optional, but isBroadSearch is a non-null Int.
     */
    fun getFilterGroups(sectorId: String?, groupId: String?, townId: String?, regionId: String?, provinceId: String?, geoZoneId: String?, isBroadSearch: Int): Single<Result<RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>, CustomError>>

    fun getCities(countryId: Int?, searchText: String?, userId: String?): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.City>>, CustomError>>

    fun getSuggestions(searchText: String?): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Suggest>>, CustomError>>

    /**
     * Unlike most methods here, this returns RemoteSearchVendorAddedEntity directly, without a
     * RemotePojoTrackingResponse wrapper.
     */
    fun setVendorHired(vendorId: String, categoryId: String, hired: Boolean): Single<Result<RemoteSearchVendorAddedEntity, CustomError>>

    fun searchVendorsInCategory(searchText: String, categoryId: String): Single<Result<RemoteSearchVendorResponseEntity, CustomError>>

    /**
     * All three paging parameters are nullable.
     */
    fun getVendorsPage(page: Int?, url: String?, geoPreferencesId: String?): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>>

}
