/*
 * Adapts a remote vendor data source to the ProviderRepository contract. Each override forwards
 * its arguments to one remote call, and all but setFavourite pass the Single's Result through a
 * top-level mapper. List mappers build a group from response.results through convertList.
 * Single-entity mappers decode the whole results payload through convertEntity. Both kinds attach
 * trackingInfo turned into a JSON element by the Converter members, which is why every mapper
 * receives the repository instance. A Failure from the data source is returned unchanged, while an
 * exception thrown during conversion is caught in the mapper and returned as Failure(Unexpected)
 * with the original as its cause.
 */
package vendor.repository

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.base.interfaces.Converter

import guest.rsvp.model.ErrorDetails
import guest.rsvp.model.ItemSummary
import guest.rsvp.model.WebsiteContactInfo

import kotlin.reflect.KClass

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.domain.entities.FilterGroupEntity
import net.wellavik.core.core_domain_vendor.domain.entities.ProviderEntity
import net.wellavik.core.core_domain_vendor.domain.entities.VendorMetadataEntity

import io.reactivex.rxjava3.core.Single

import vendor.VendorRemoteDataSource

import vendor2.ProviderRepository

/**
 * The only state is the remote data source. Conversion helpers come from the Converter interface
 * and are public so the file-level mappers below can call them.
 */
class VendorRepositoryImpl(private val remoteDS: VendorRemoteDataSource) :
    ProviderRepository, Converter {

    override fun getVendors(
        sectorId: String?,
        searchText: String?,
    ): Single<Result<ProviderEntity.VendorGroup, CustomError>> {
        // map only runs on a successful emission of the Single. An error signalled by the Single
        // itself reaches the subscriber untouched, while a Failure inside the Result is handed
        // back by the mapper as it is.
        return remoteDS.searchProviders(sectorId, searchText).map { mapVendorGroup(this, it) }
    }

    override fun getSuggestions(
        searchText: String?,
    ): Single<Result<ProviderEntity.SuggestGroup, CustomError>> {
        return remoteDS.getSuggestions(searchText).map { mapSuggestGroup(this, it) }
    }

    /**
     * Passes the input's code, message and detail, in that order, as the three arguments of the
     * remote city call.
     */
    override fun getCities(input: ErrorDetails): Single<Result<ProviderEntity.CityGroup, CustomError>> {
        return remoteDS.getCities(input.code, input.message, input.detail).map { mapCityGroup(this, it) }
    }

    override fun getFilters(input: WebsiteContactInfo): Single<Result<ProviderEntity.Filters, CustomError>> {
        // The argument order must match getFilterGroups' parameters, since the first six are
        // passed by position. Only active is transformed, through the library's toInt extension
        // property.
        return remoteDS.getFilterGroups(
            input.city,
            input.name,
            input.zip,
            input.country,
            input.phone,
            input.email,
            input.active.toInt
        ).map { mapFilters(this, it) }
    }

    override fun getVendorMetadata(input: ItemSummary): Single<Result<VendorMetadataEntity, CustomError>> {
        // Sequence, title and summary are passed by position to the vendors page call, and the
        // reply is decoded as one metadata entity rather than a list.
        return remoteDS.getVendorsPage(
            input.sequence,
            input.title,
            input.summary
        ).map { mapVendorMetadata(this, it) }
    }

    override fun getVendorCategories(): Single<Result<ProviderEntity.VendorCategoryGroup, CustomError>> {
        return remoteDS.getVendorCategoryGroups().map { mapVendorCategoryGroup(this, it) }
    }

    override fun setFavourite(vendorId: String, reducedUrl: String, sectorId: String?, type: String?): Single<Result<Boolean, CustomError>> {
        // Has no mapper and no try/catch, so the Result and any conversion done for it come
        // entirely from the data source.
        return remoteDS.updateFavourite(vendorId, reducedUrl, sectorId, type)
    }

    override fun getMessages(): Single<Result<ProviderEntity.MessageGroup, CustomError>> {
        // Messages and favourites are decoded as one whole group object through convertEntity,
        // unlike vendors, cities, suggestions, categories and filters, which are assembled from a
        // list.
        return remoteDS.getMessages().map { mapMessageGroup(this, it) }
    }

    override fun getFavourites(): Single<Result<ProviderEntity.FavouriteGroup, CustomError>> {
        return remoteDS.getFavourites().map { mapFavouriteGroup(this, it) }
    }

    override fun getVendorMetadataByQuery(query: Map<String, Any>): Single<Result<VendorMetadataEntity, CustomError>> {
        return remoteDS.getVendorMetadata(query).map { mapVendorMetadataByQuery(this, it) }
    }

    /**
     * The five nullable iterables are forwarded by position together with the query map. Any of
     * them may be null here, and null is passed on as it is.
     */
    override fun getVendorMetadataFiltered(faqs: Iterable<Any>?, availability: Iterable<Any>?, prices: Iterable<Any>?, capacity: Iterable<Any>?, attributes: Iterable<Any>?, query: Map<String, Any>): Single<Result<VendorMetadataEntity, CustomError>> {
        return remoteDS.getFilteredVendorMetadata(faqs, availability, prices, capacity, attributes, query).map { mapVendorMetadataWithDetails(this, it) }
    }

    // Converts the single "results" payload of a response into the requested entity type.
    @Throws(CustomError::class)
    fun <T : Any> convertEntity(trackingResponse: RemotePojoTrackingResponse<*>, type: KClass<T>): T {
        // If either response or results is null, this throws BadRequest("Entity not found") before
        // any conversion is attempted.
        val results = trackingResponse.response?.results ?: throw BadRequest(message = "Entity not found")
        return try {
            results.convert(type)
        } catch (e: Exception) {
            // Any failure inside convert is rethrown as Unexpected with the original exception
            // kept as its cause.
            throw Unexpected(cause = e)
        }
    }

    // Converts every item of a "results" list into the requested entity type.
    @Throws(CustomError::class)
    fun <T : Any> convertList(items: List<Any>?, type: KClass<T>): List<T> {
        // A null list means the field was missing and throws NotFound. An empty list is not an
        // error and yields an empty result.
        if (items == null) {
            throw NotFound("items not found")
        }
        return try {
            // Items are converted in order, and the first item that fails aborts the whole list.
            // No partial list is returned; the failure becomes BadRequest with the cause attached.
            items.map { it.convert(type) }
        } catch (e: Exception) {
            throw BadRequest(cause = e)
        }
    }
}

/**
 * Builds a vendor group from the results list plus tracking info. Errors thrown by convertList
 * surface inside this try.
 */
private fun mapVendorGroup(
    repository: VendorRepositoryImpl,
    result: Result<RemotePojoTrackingResponse<*>, CustomError>
): Result<ProviderEntity.VendorGroup, CustomError> {
    return when (result) {
        is Failure -> result
        is Success -> try {
            // The cast to List<Any>? only checks that results is a List, or null. A non-list
            // payload throws here, inside the try, and ends as Failure(Unexpected).
            Success(
                ProviderEntity.VendorGroup(
                    items = repository.convertList(
                        result.value.response?.results as List<Any>?,
                        ProviderEntity.Vendor::class
                    ),
                    trackingInfo = result.value.response?.trackingInfo?.let {
                        // with(repository) brings Converter's toJsonElement into scope for the
                        // tracking object. trackingInfo stays null when response or its
                        // trackingInfo is null.
                        with(repository) {
                            it.toJsonElement
                        }
                    }
                )
            )
        } catch (e: Exception) {
            // Anything caught as an Exception, including errors thrown by convertList, is returned
            // as Unexpected, so the specific error type from the helper does not reach the caller.
            Failure(Unexpected(cause = e))
        }
    }
}

/**
 * Same list pattern as mapVendorGroup, with VendorCategory as the item type.
 */
private fun mapVendorCategoryGroup(
    repository: VendorRepositoryImpl,
    result: Result<RemotePojoTrackingResponse<*>, CustomError>
): Result<ProviderEntity.VendorCategoryGroup, CustomError> {
    return when (result) {
        is Failure -> result
        is Success -> try {
            Success(
                ProviderEntity.VendorCategoryGroup(
                    items = repository.convertList(
                        result.value.response?.results as List<Any>?,
                        ProviderEntity.VendorCategory::class
                    ),
                    trackingInfo = result.value.response?.trackingInfo?.let {
                        with(repository) {
                            it.toJsonElement
                        }
                    }
                )
            )
        } catch (e: Exception) {
            Failure(Unexpected(cause = e))
        }
    }
}

/**
 * Same list pattern, with Suggest as the item type.
 */
private fun mapSuggestGroup(
    repository: VendorRepositoryImpl,
    result: Result<RemotePojoTrackingResponse<*>, CustomError>
): Result<ProviderEntity.SuggestGroup, CustomError> {
    return when (result) {
        is Failure -> result
        is Success -> try {
            Success(
                ProviderEntity.SuggestGroup(
                    items = repository.convertList(
                        result.value.response?.results as List<Any>?,
                        ProviderEntity.Suggest::class
                    ),
                    trackingInfo = result.value.response?.trackingInfo?.let {
                        with(repository) {
                            it.toJsonElement
                        }
                    }
                )
            )
        } catch (e: Exception) {
            Failure(Unexpected(cause = e))
        }
    }
}

/**
 * Same list pattern, with City as the item type.
 */
private fun mapCityGroup(
    repository: VendorRepositoryImpl,
    result: Result<RemotePojoTrackingResponse<*>, CustomError>
): Result<ProviderEntity.CityGroup, CustomError> {
    return when (result) {
        is Failure -> result
        is Success -> try {
            Success(
                ProviderEntity.CityGroup(
                    items = repository.convertList(
                        result.value.response?.results as List<Any>?,
                        ProviderEntity.City::class
                    ),
                    trackingInfo = result.value.response?.trackingInfo?.let {
                        with(repository) {
                            it.toJsonElement
                        }
                    }
                )
            )
        } catch (e: Exception) {
            Failure(Unexpected(cause = e))
        }
    }
}

/**
 * Same list pattern with FilterGroupEntity items. Note that the constructor parameter here is
 * item, not items.
 */
private fun mapFilters(
    repository: VendorRepositoryImpl,
    result: Result<RemotePojoTrackingResponse<*>, CustomError>
): Result<ProviderEntity.Filters, CustomError> {
    return when (result) {
        is Failure -> result
        is Success -> try {
            Success(
                ProviderEntity.Filters(
                    item = repository.convertList(
                        result.value.response?.results as List<Any>?,
                        FilterGroupEntity::class
                    ),
                    trackingInfo = result.value.response?.trackingInfo?.let {
                        with(repository) {
                            it.toJsonElement
                        }
                    }
                )
            )
        } catch (e: Exception) {
            Failure(Unexpected(cause = e))
        }
    }
}

/**
 * Decodes the whole results payload as one metadata entity, then sets its tracking info.
 */
private fun mapVendorMetadata(
    repository: VendorRepositoryImpl,
    result: Result<RemotePojoTrackingResponse<*>, CustomError>
): Result<VendorMetadataEntity, CustomError> {
    return when (result) {
        is Failure -> result
        is Success -> try {
            // apply assigns trackingInfo after conversion, so it replaces whatever convert
            // produced for that property. It becomes null when the response carries no
            // trackingInfo.
            Success(repository.convertEntity(
                result.value,
                VendorMetadataEntity::class
            ).apply { trackingInfo = result.value.response?.trackingInfo?.let { with(repository) { it.toJsonElement } } })
        } catch (e: Exception) {
            Failure(Unexpected(cause = e))
        }
    }
}

/**
 * Performs the same steps as mapVendorMetadata for the query-based call.
 */
private fun mapVendorMetadataByQuery(
    repository: VendorRepositoryImpl,
    result: Result<RemotePojoTrackingResponse<*>, CustomError>
): Result<VendorMetadataEntity, CustomError> {
    return when (result) {
        is Failure -> result
        is Success -> try {
            Success(repository.convertEntity(
                result.value,
                VendorMetadataEntity::class
            ).apply { trackingInfo = result.value.response?.trackingInfo?.let { with(repository) { it.toJsonElement } } })
        } catch (e: Exception) {
            Failure(Unexpected(cause = e))
        }
    }
}

/**
 * The entire results payload is converted into a MessageGroup. If results is null, convertEntity
 * throws BadRequest, which the catch below returns as Unexpected.
 */
private fun mapMessageGroup(
        repository: VendorRepositoryImpl,
        result: Result<RemotePojoTrackingResponse<*>, CustomError>
): Result<ProviderEntity.MessageGroup, CustomError> {
    return when (result) {
        is Failure -> result
        is Success -> try {
            // trackingInfo is overwritten on the converted group, as in the metadata mappers.
            Success(repository.convertEntity(
                    result.value,
                    ProviderEntity.MessageGroup::class
            ).apply { trackingInfo = result.value.response?.trackingInfo?.let { with(repository) { it.toJsonElement } } })
        } catch (e: Exception) {
            Failure(Unexpected(cause = e))
        }
    }
}

/**
 * Same single-entity pattern as mapMessageGroup, with FavouriteGroup as the target type.
 */
private fun mapFavouriteGroup(
    repository: VendorRepositoryImpl,
    result: Result<RemotePojoTrackingResponse<*>, CustomError>
): Result<ProviderEntity.FavouriteGroup, CustomError> {
    return when (result) {
        is Failure -> result
        is Success -> try {
            Success(repository.convertEntity(
                    result.value,
                    ProviderEntity.FavouriteGroup::class
            ).apply { trackingInfo = result.value.response?.trackingInfo?.let { with(repository) { it.toJsonElement } } })
        } catch (e: Exception) {
            Failure(Unexpected(cause = e))
        }
    }
}

/**
 * Same steps as mapVendorMetadata, used for the filtered metadata call.
 */
private fun mapVendorMetadataWithDetails(
    repository: VendorRepositoryImpl,
    result: Result<RemotePojoTrackingResponse<*>, CustomError>
): Result<VendorMetadataEntity, CustomError> {
    return when (result) {
        is Failure -> result
        is Success -> try {
            Success(repository.convertEntity(
                result.value,
                VendorMetadataEntity::class
            ).apply { trackingInfo = result.value.response?.trackingInfo?.let { with(repository) { it.toJsonElement } } })
        } catch (e: Exception) {
            Failure(Unexpected(cause = e))
        }
    }
}
