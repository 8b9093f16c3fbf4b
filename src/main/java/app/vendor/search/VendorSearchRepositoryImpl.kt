/*
 * Implements vendor search over a provider repository, and every search path ends in the shared
 * mapToResults extension. That extension turns stream errors into failures, maps repository errors
 * to error responses and converts successful metadata to the caller's type, so problems arrive as
 * Failure values rather than as stream errors.
 */
package app.vendor.search

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.rsvp.model.ItemSummary
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_vendor.domain.entities.VendorMetadataEntity
import io.reactivex.rxjava3.core.Single
import vendor2.ProviderRepository

class VendorSearchRepositoryImpl(
    private val repository: ProviderRepository,
) : VendorSearchRepository, Converter {

    /**
     * BadRequest and NotFound become the vendor-search ErrorCause, and NoInternet becomes
     * ErrorResponse.NoInternet. Any other error becomes ErrorResponse.Unexpected, including the
     * Unexpected built from stream errors.
     */
    private fun mapToErrorResponse(cause: CustomError) = when (cause) {
        is BadRequest, is NotFound -> VendorSearchErrorResponse.ErrorCause(cause)
        is NoInternet -> ErrorResponse.NoInternet(cause)
        else -> ErrorResponse.Unexpected(cause)
    }

    override fun <T : Any> searchVendors(
        faqs: Iterable<Any>?,
        availability: Iterable<Any>?,
        prices: Iterable<Any>?,
        capacity: Iterable<Any>?,
        attributes: Iterable<Any>?,
        query: Map<String, Any>,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> {
        return repository.getVendorMetadataFiltered(faqs, availability, prices, capacity, attributes, query)
            .mapToResults(type)
    }

    override fun <T : Any> searchVendorsByQuery(
        query: Map<String, Any?>,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> {
        // Null-valued entries are dropped first, so the !! cannot fail. For example, city to Oslo
        // plus page to null leaves only city.
        return repository.getVendorMetadataByQuery(query.filterValues { it != null }.mapValues { it.value!! })
            .mapToResults(type)
    }

    override fun <T : Any> searchVendorsByRequest(
        input: VendorSearchRequest,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> {
        // A conversion exception is returned as a ready Failure single instead of being thrown, so
        // callers always get a Single.
        return try {
            val internalVendorSearchRequest = input.convert(ItemSummary::class)
            repository.getVendorMetadata(internalVendorSearchRequest)
                .mapToResults(type)
        } catch (cause: Exception) {
            Single.just(Failure(ErrorResponse.Unexpected(cause)))
        }
    }

    // Stream errors become failures; successful metadata is converted to the requested type.
    fun <T : Any> Single<Result<VendorMetadataEntity, CustomError>>.mapToResults(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        this.onErrorReturn { cause ->
            val unexpected = Unexpected(cause = cause)
            // The cast makes the fallback value match the upstream element type, which
            // onErrorReturn requires.
            Failure(unexpected) as Result<VendorMetadataEntity, CustomError>
        }
            .map { result ->
                when (result) {
                    is Failure -> Failure(mapToErrorResponse(result.error))
                    is Success -> {
                        try {
                            // A conversion failure is caught for each item and reported as
                            // Unexpected rather than ending the stream with an error.
                            Success(result.value.convert(type))
                        } catch (cause: Exception) {
                            Failure(ErrorResponse.Unexpected(cause))
                        }
                    }
                }
            }
}
