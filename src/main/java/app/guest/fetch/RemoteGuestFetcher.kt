package app.guest.fetch

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.GuestRepository
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/** The guest list home from the guest repository, converted to the caller's type. */
class RemoteGuestFetcher(private val repository: GuestRepository) : GuestFetcher, Converter {

    override fun <T : Any> fetch(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getGuestHome().map { result ->
            when (result) {
                is Success -> try {
                    Success(result.value.convert(type))
                } catch (e: Exception) {
                    Failure(ErrorResponse.Unexpected(e))
                }
                is Failure -> Failure(
                    if (result.error is NoInternet) ErrorResponse.NoInternet(result.error) else ErrorResponse.Unexpected(result.error)
                )
            }
        }
}
