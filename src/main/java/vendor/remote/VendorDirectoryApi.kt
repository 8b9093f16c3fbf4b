/*
 * Retrofit contract for the vendor directory: search, categories, filters, cities, suggestions,
 * messages, favourites and adding a favourite. Each call returns an RxJava Single of the raw
 * Response, so non-2xx replies come back as values and only transport failures become errors.
 * Retrofit leaves out a null @Query or @Field argument, so the nullable parameters are optional on
 * the wire.
 */
package vendor.remote

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteFilterGroupEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorMetadataEntity
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import io.reactivex.rxjava3.core.Single

interface VendorDirectoryApi {
  /**
   * Shares the search path with searchWithQuery and searchWithFilters; this form sends only sector
   * and text.
   */
  @GET("directory/search")
  fun searchDirectory(
    @Query("id_sector") sectorId: String?,
    @Query("txtStrSearch")
    searchText: String?
  ): Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.Vendor>>>>

  @GET("directory/search_url")
  fun searchDirectoryByUrl(
    @Query("url")
    url: String?,
    @Query("NumPage")
    page: Int?,
    @Query("prefGeoIpId")
    geoPreferencesId: String?
  ): Single<Response<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>>>

  @GET("directory/categories")
  fun getCategories(): Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.VendorCategory>>>>

  /**
   * Form-encoded: the fields go in the request body, not the URL, and the Void type means any
   * response body is discarded.
   */
  @FormUrlEncoded
  @POST("directory/item/favorite")
  fun addFavorite(
    @Field("itemId")
    vendorId: String,
    @Field("reduced")
    reducedUrl: String,
    @Field("categoryId")
    sectorId: String?,
    @Field("type")
    type: String?
  ): Single<Response<Void>>

  @GET("directory/messages")
  fun getMessages(): Single<Response<RemotePojoTrackingResponse<RemoteProviderEntity.MessageGroup>>>

  @GET("directory/favourites")
  fun getFavourites(): Single<Response<RemotePojoTrackingResponse<RemoteProviderEntity.FavouriteGroup>>>

  /**
   * Each map entry becomes one query parameter, so callers choose the keys sent to the search
   * path.
   */
  @GET("directory/search")
  fun searchWithQuery(
    @QueryMap query: Map<String, @kotlin.jvm.JvmSuppressWildcards Any>
  ): Single<Response<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>>>

  @GET("directory/search")
  fun searchWithFilters(
    @Query("faqs[]")
    faqs: Iterable<@kotlin.jvm.JvmSuppressWildcards Any>?,
    @Query("dates[]")
    availability: Iterable<@kotlin.jvm.JvmSuppressWildcards Any>?,
    @Query("popularPriceRange[]")
    prices: Iterable<@kotlin.jvm.JvmSuppressWildcards Any>?,
    @Query("capacityRange[]")
    capacity: Iterable<@kotlin.jvm.JvmSuppressWildcards Any>?,
    @Query("attributes[]")
    attributes: Iterable<@kotlin.jvm.JvmSuppressWildcards Any>?,
    @QueryMap query: Map<String, @kotlin.jvm.JvmSuppressWildcards Any?>
  ): Single<Response<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>>>

  /**
   * isBroadSearch is a non-null Int, so it is sent on every call; the other filters are sent only
   * when non-null.
   */
  @GET("directory/filters")
  fun getFilters(
    @Query("sectorId")
    sectorId: String?,
    @Query("groupId")
    groupId: String?,
    @Query("id_poblacion")
    townId: String?,
    @Query("id_region")
    regionId: String?,
    @Query("id_provincia")
    provinceId: String?,
    @Query("geoZoneId")
    geoZoneId: String?,
    @Query("isBroadSearch")
    isBroadSearch: Int
  ): Single<Response<RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>>>

  @GET("directory/filters/cities")
  fun getCities(
    @Query("countryId")
    countryId: Int?,
    @Query("searchText")
    searchText: String?,
    @Query("idUser")
    userId: String?
  ): Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.City>>>>

  @GET("directory/suggest")
  fun suggest(
    @Query("query")
    searchText: String?
  ): Single<Response<RemotePojoTrackingResponse<List<RemoteProviderEntity.Suggest>>>>
}
