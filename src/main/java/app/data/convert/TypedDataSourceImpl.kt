/*
 * Fetches the guest layer info from the repository and converts it to the type the caller asks
 * for. Repository stream errors and conversion exceptions come back as a Failure value instead of
 * ending the Single with an error.
 */
package app.data.convert

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.GuestLayerRepository
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

internal class TypedDataSourceImpl(private val repository: GuestLayerRepository) : Converter, TypedDataSource {

    override fun <T : Any> fetchAs(type: KClass<T>): Single<Result<T, ErrorResponse>> {
        return repository.getGuestLayerInfo()
            .onErrorResumeNext { exception ->
                val error = Unexpected(cause = exception)
                // A stream error becomes a Failure, so the map below handles it like a Failure
                // from the repository, which it rewraps keeping only the cause.
                Single.just(Failure(error))
            }
            .map { result ->
                when (result) {
                    is Success -> {
                        try {
                            // Any exception thrown by convert becomes a Failure, so a bad
                            // conversion still emits a value.
                            Success(result.value.convert(type))
                        } catch (e: Exception) {
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }

                    is Failure -> Failure(ErrorResponse.Unexpected(result.error.cause))
                }
            }
    }
}
