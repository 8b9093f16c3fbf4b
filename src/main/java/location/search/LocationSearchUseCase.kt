package location.search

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
import locations.LocationRepository
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

class LocationSearchUseCase(
    private val locationRepository: LocationRepository
) : LocationSearcher, Converter {

    /**
     * Errors thrown by the repository stream become Failure(Unexpected), which the mapping then
     * turns into ErrorResponse.Unexpected.
     */
    override fun <T> searchLocations(
        searchText: String,
        countryId: String,
        type: KClass<T>
    ): Single<Result<List<T>, ErrorResponse>> =
        locationRepository.searchCities(searchText, countryId)
            .onErrorReturn { exception -> Failure(Unexpected(cause = exception)) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> {
                        val cities = mutableListOf<T>()
                        result.value.forEach { cityEntity ->
                            // Entities that can't be converted are skipped
                            try {
                                // Only Exception is caught here, so an Error thrown by convert
                                // still fails the stream.
                                cities.add(cityEntity.convert(type))
                            } catch (e: Exception) {
                            }
                        }
                        // Keeps repository order; the list may be shorter than the input, or
                        // empty, when conversions fail.
                        Success(cities.toList())
                    }
                }
            }

    /**
     * BadRequest and NotFound become ClientError; any CustomError other than NoInternet becomes
     * Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse =
        when (this) {
            is BadRequest, is NotFound -> SearchError.ClientError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
