package app.location.usecase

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
import locationdata.LocationRepository
import net.wellavik.core.core_domain_locations.domain.entities.CountryEntity
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

internal class LocationsQueryImpl(
    private val locationRepository: LocationRepository
): LocationsQuery, Converter {

    /**
     * NotFound and BadRequest become RequestError, NoInternet keeps its kind, and every other
     * CustomError becomes Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when(this) {
        is NotFound, is BadRequest -> UseCaseError.RequestError(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }

    /**
     * Wraps a Throwable as an Unexpected Failure, so it reaches the Failure branch of mapResult.
     */
    private fun Throwable.toFailure(): Result<*, *> = Failure(Unexpected(cause = this))

    private val <T> KClass<T>.mapResult: (result: Result<*, *>) -> Result<List<T>, ErrorResponse>
        get() = { result ->
            when(result) {
                is Failure -> Failure((result.error as CustomError).toUseCaseError())
                is Success -> {
                    val list = ArrayList<T>()
                    // a failing conversion keeps the countries converted so far
                    try {
                        // Only Iterable is checked at this cast. A non-Iterable value or a
                        // non-CountryEntity element throws inside the try and ends the loop.
                        for (country in result.value as Iterable<CountryEntity>) {
                            list.add(country.convert(this@mapResult))
                        }
                    } catch (e: Exception) {
                    }
                    // Copied so callers never receive the mutable ArrayList.
                    Success(list.toList())
                }
            }
        }

    override fun <T: Any> fetchLocations(type: KClass<T>): Single<Result<List<T>, ErrorResponse>> {
        return locationRepository.e()
            .onErrorReturn { exception ->
                exception.toFailure()
            }
            .map(type.mapResult)
    }
}
