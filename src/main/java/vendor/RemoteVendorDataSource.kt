/*
 * Fetches vendor directory, category and search data over HTTP and turns each Retrofit response
 * into a Success or Failure result. Directory calls go to one lazily created service bound to the
 * vendor URL. Category calls use a service built against the tools URL, and vendor search and
 * hiring calls use one built against the core URL. Most calls pass their Single of Response
 * through a connectivity gate, which returns Failure(NoInternet) without touching the network.
 * They then go through a mapper chosen by body shape: a plain body, no body, or a tracking
 * envelope with its own error field. The search and hiring calls skip the gate and use companion
 * mappers that cast the untyped body.
 */
package vendor

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.classes.PojoResults
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.extensions.httpCodeToError
import com.bravatec.android.lib.http_client.client.HttpClient

import retrofit2.Response

import io.reactivex.rxjava3.core.Single

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteFilterGroupEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorMetadataEntity

import vendor.remote.VendorCategoryApi
import vendor.remote.VendorDirectoryApi
import vendor.remote.VendorSearchApi

/**
 * The core and tools URLs are fixed at construction, while the value of vendorsApiUrl is read only
 * when the directory service is first needed; isInternetAvailable is invoked afresh for each gated
 * request.
 */
internal class RemoteVendorDataSource(
    private val httpClient: HttpClient,
    private val coreApiUrl: String,
    private val toolsApiUrl: String,
    private val vendorsApiUrl: Lazy<String>,
    private val isInternetAvailable: () -> Boolean,
) : VendorRemoteDataSource {

    /**
     * Created once on first access and reused for every directory call, so the vendor URL is
     * resolved at most once per instance.
     */
    private val coreService by lazy {
        vendorsApiUrl.value.let {
            httpClient.create(VendorDirectoryApi::class.java, it)
        }
    }

    /**
     * Unlike coreService, this and createSearchApi call httpClient.create again on every use.
     */
    private fun createToolsApi() = httpClient.create(VendorCategoryApi::class.java, toolsApiUrl)

    private fun createSearchApi() = httpClient.create(VendorSearchApi::class.java, coreApiUrl)

    override fun searchProviders(
        sectorId: String?,
        searchText: String?
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Vendor>>, CustomError>> =
        coreService.searchDirectory(sectorId, searchText).withInternetCheckTracking()

    /**
     * The categories arrive wrapped in a PojoResponse envelope: withInternetCheck maps the HTTP
     * layer, then toFinalResult strips the envelope and leaves a Failure untouched.
     */
    override fun getVendorCategories(): Single<Result<List<RemoteVendorCategoryEntity>, CustomError>> =
        createToolsApi().getVendorCategories().withInternetCheck().map { result ->
            result.toFinalResult()
        }

    override fun getVendorCategoryGroups(): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.VendorCategory>>, CustomError>> =
        coreService.getCategories().withInternetCheckTracking()

    /**
     * The endpoint returns no body, so success can only be reported as true, while a failure
     * carries the error mapped from the HTTP code.
     */
    override fun updateFavourite(
        vendorId: String,
        reducedUrl: String,
        sectorId: String?,
        type: String?
    ): Single<Result<Boolean, CustomError>> =
        coreService.addFavorite(
            vendorId,
            reducedUrl,
            sectorId,
            type
        ).withInternetCheckEmpty()

    override fun getMessages(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.MessageGroup>, CustomError>> =
        coreService.getMessages().withInternetCheckTracking()

    override fun getFavourites(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.FavouriteGroup>, CustomError>> =
        coreService.getFavourites().withInternetCheckTracking()

    override fun getVendorMetadata(query: Map<String, Any>): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>> =
        coreService.searchWithQuery(query).withInternetCheckTracking()

    override fun getFilteredVendorMetadata(
        faqs: Iterable<Any>?,
        availability: Iterable<Any>?,
        prices: Iterable<Any>?,
        capacity: Iterable<Any>?,
        attributes: Iterable<Any>?,
        query: Map<String, Any>
    ): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>> =
        coreService.searchWithFilters(
            faqs = faqs,
            availability = availability,
            prices = prices,
            capacity = capacity,
            attributes = attributes,
            query = query
        ).withInternetCheckTracking()

    override fun getFilterGroups(
        sectorId: String?,
        groupId: String?,
        townId: String?,
        regionId: String?,
        provinceId: String?,
        geoZoneId: String?,
        isBroadSearch: Int
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>, CustomError>> =
        coreService.getFilters(
            sectorId = sectorId,
            groupId = groupId,
            townId = townId,
            regionId = regionId,
            provinceId = provinceId,
            geoZoneId = geoZoneId,
            isBroadSearch = isBroadSearch
        ).withInternetCheckTracking()

    override fun getCities(
        countryId: Int?,
        searchText: String?,
        userId: String?
    ): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.City>>, CustomError>> =
        coreService.getCities(countryId, searchText, userId).withInternetCheckTracking()

    override fun getSuggestions(searchText: String?): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Suggest>>, CustomError>> =
        coreService.suggest(searchText).withInternetCheckTracking()

    override fun setVendorHired(
        vendorId: String,
        categoryId: String,
        hired: Boolean
    ): Single<Result<RemoteSearchVendorAddedEntity, CustomError>> =
        createSearchApi().addVendor(
            vendorId,
            categoryId,
            when (hired) {
                // The API takes the hired flag as a string, so true becomes "1" and false "0";
                // this call does not pass through the connectivity gate.
                true -> "1"
                false -> "0"
            }
        ).map(::toVendorAddedResult)

    /**
     * Also ungated; toSearchResponseResult unwraps the payload from its results field.
     */
    override fun searchVendorsInCategory(
        searchText: String,
        categoryId: String
    ): Single<Result<RemoteSearchVendorResponseEntity, CustomError>> =
        createSearchApi().searchVendors(searchText, categoryId).map(::toSearchResponseResult)

    /**
     * The service takes url before page, so the arguments are passed in a different order from
     * this method's parameters.
     */
    override fun getVendorsPage(
        page: Int?,
        url: String?,
        geoPreferencesId: String?
    ): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>> =
        coreService.searchDirectoryByUrl(
            url,
            page,
            geoPreferencesId
        ).withInternetCheckTracking()

    /**
     * The connectivity check runs when this extension is called, that is when the public method
     * builds the Single, not when it is subscribed, so a Single subscribed later keeps the outcome
     * of that earlier check.
     */
    private fun <T> Single<Response<T>>.withInternetCheck(): Single<Result<T, CustomError>> =
        if (isInternetAvailable()) {
            this.map(::toResult)
        } else {
            Single.just(Failure(NoInternet()))
        }

    /**
     * Used for bodiless endpoints; when offline it fails with NoInternet just like the typed
     * variant.
     */
    private fun Single<Response<Void>>.withInternetCheckEmpty(): Single<Result<Boolean, CustomError>> =
        if (isInternetAvailable()) {
            this.map(::toEmptyResult)
        } else {
            Single.just(Failure(NoInternet()))
        }

    /**
     * Gate for endpoints whose body is the tracking envelope, whose own error and response fields
     * are checked by toPojoResult.
     */
    private fun <T> Single<Response<RemotePojoTrackingResponse<T>>>.withInternetCheckTracking(): Single<Result<RemotePojoTrackingResponse<T>, CustomError>> =
        if (isInternetAvailable()) {
            this.map(::toPojoResult)
        } else {
            Single.just(Failure(NoInternet()))
        }

    /**
     * Example: a 200 with a parsed body gives Success(body); a 2xx with no body, such as 204,
     * gives Failure(NotFound()); a 500 passes 500 to httpCodeToError with a Throwable holding the
     * error body text, or a null message when there is no error body.
     */
    private fun <T> toResult(response: Response<T>): Result<T, CustomError> {
        return when {
            response.isSuccessful -> response.body()?.let { body ->
                Success(body)
            } ?: Failure(NotFound())
            else -> Failure(
                response.code().httpCodeToError(
                    Throwable(response.errorBody()?.string())
                )
            )
        }
    }

    /**
     * The body is never read, so every 2xx, including 204, yields Success(true).
     */
    private fun toEmptyResult(response: Response<Void>): Result<Boolean, CustomError> {
        return when {
            response.isSuccessful -> Success(true)
            else -> Failure(
                response.code().httpCodeToError(
                    Throwable(response.errorBody()?.string())
                )
            )
        }
    }

    /**
     * Only the inner response value survives on success; a Failure is returned as is, because it
     * holds no T and fits the new result type.
     */
    private fun <T> Result<PojoResponse<T>, CustomError>.toFinalResult(): Result<T, CustomError> {
        return when (this) {
            is Success -> Success(this.value.response)
            is Failure -> this
        }
    }

    // Any failure, including an error reported inside the body, is mapped by the HTTP status code
    private fun <T> toPojoResult(response: Response<RemotePojoTrackingResponse<T>>): Result<RemotePojoTrackingResponse<T>, CustomError> {
        // The failure branches throw so that the single catch below turns them into a Failure.
        // Example: an HTTP 200 whose envelope has error.message "Invalid sector" becomes
        // Exception("Invalid sector") and then httpCodeToError on 200. If error is set but has no
        // message, the text becomes "Unexpected error".
        return try {
            when {
                !response.isSuccessful -> throw Exception(response.errorBody()?.string())
                else -> {
                    val pojoResponse = response.body() ?: throw NotFound()
                    when {
                        // An envelope counts as success only when error is null and response is
                        // non-null; one with both fields set takes the error branch.
                        pojoResponse.error == null -> {
                            when {
                                pojoResponse.response == null -> throw NotFound()
                                else -> Success(pojoResponse)
                            }
                        }
                        else -> throw Exception(
                            pojoResponse.error?.message ?: "Unexpected error"
                        )
                    }
                }
            }
        } catch (error: Exception) {
            Failure(response.code().httpCodeToError(error))
        }
    }

    companion object {

        /**
         * Casts the untyped body to the added entity. A 2xx with no body and any non-2xx both
         * become BadRequest, the latter carrying the error body text, so the status code itself is
         * not passed on.
         */
        private fun toVendorAddedResult(response: Response<*>): Result<RemoteSearchVendorAddedEntity, CustomError> {
            return when {
                response.isSuccessful -> (response.body() as RemoteSearchVendorAddedEntity?)?.let { data ->
                    Success(data)
                } ?: Failure(BadRequest())
                else -> Failure(
                    BadRequest(
                        cause = Throwable(
                            response.errorBody()?.string()
                        )
                    )
                )
            }
        }

        /**
         * The suppression covers the cast to the generic PojoResults. Every non-2xx becomes
         * NotFound carrying the error body text, whatever the status, and a 2xx with no body gives
         * a NotFound without a cause.
         */
        @Suppress("UNCHECKED_CAST")
        private fun toSearchResponseResult(response: Response<*>): Result<RemoteSearchVendorResponseEntity, CustomError> {
            return when {
                response.isSuccessful -> (response.body() as PojoResults<RemoteSearchVendorResponseEntity>?)?.let { pojoResults ->
                    Success(pojoResults.results)
                } ?: Failure(NotFound())
                else -> Failure(
                    NotFound(
                        cause = Throwable(response.errorBody()?.string())
                    )
                )
            }
        }
    }
}
