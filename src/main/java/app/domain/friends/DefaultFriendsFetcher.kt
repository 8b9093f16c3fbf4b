/*
 * Loads every friend from the repository and returns them as a Result holding a list of the
 * caller's chosen type. A stream error is first turned into a Failure, so it reaches
 * convertFriends the same way a repository failure does. There, errors are mapped to use-case
 * error types and each entity is converted on its own.
 */
package app.domain.friends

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
import messaging.FriendRepository
import net.wellavik.core.core_domain_messages.domain.entities.FriendEntity
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

internal class DefaultFriendsFetcher(
    private val friendRepository: FriendRepository,
) : FriendsFetcher, Converter {

    override fun <T : Any> fetchAll(type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        friendRepository.getAll()
            .onErrorReturn { exception ->
                unexpectedFailure(exception)
            }
            .map { result ->
                convertFriends(type, result)
            }

    /**
     * BadRequest and NotFound both become FriendsRequestError, NoInternet keeps its own kind, and
     * any other error falls back to Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is BadRequest, is NotFound -> {
            UseCaseError.FriendsRequestError(cause = this)
        }
        is NoInternet -> ErrorResponse.NoInternet(cause = this)
        else -> ErrorResponse.Unexpected(cause = this)
    }

    private fun unexpectedFailure(exception: Throwable) =
        Failure(Unexpected(cause = exception))

    private fun <T : Any> convertFriends(
        type: KClass<T>,
        result: Result<List<FriendEntity>, CustomError>,
    ) = when (result) {
        is Failure -> {
            Failure(result.error.toUseCaseError())
        }
        is Success -> {
            // entities that fail to convert are dropped
            Success(result.value.filter {
                // Each entity is converted here once as a probe and again in map, so a kept entity
                // is converted twice; e.g. three entities where the second throws yield a Success
                // of two values.
                try {
                    it.convert(type)
                    true
                } catch (e: Exception) {
                    false
                }
            }.map {
                it.convert(type)
            })
        }
    }
}
