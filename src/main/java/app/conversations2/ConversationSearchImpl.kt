/*
 * Fetches an inbox page from the repository and turns every outcome into a Result of the requested
 * type. A stream error is first caught and recast as an Unexpected failure. Repository failures
 * are then mapped to ErrorResponse cases. Successful values are converted through the Converter
 * interface that this class implements.
 */
package app.conversations2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import messaging.ConversationRepository
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

internal class ConversationSearchImpl(
  private val conversationRepository: ConversationRepository
) : ConversationSearch, Converter {

  /**
   * Gives a thrown error the same Failure shape the repository emits, with no message.
   */
  private fun Throwable.wrapUnexpected(): Result<Nothing, CustomError> {
    return Failure(Unexpected(null, this))
  }

  /**
   * NoInternet keeps its own ErrorResponse case so callers can tell it apart. Every other
   * CustomError, including Unexpected ones built from thrown errors, becomes WrappedError.
   */
  private fun CustomError.toUseCaseError(): ErrorResponse {
    return when (this) {
      is NoInternet -> ErrorResponse.NoInternet(this)
      else -> ConversationError.WrappedError(this)
    }
  }

  // Converts a successful value to the requested type; conversion errors become Unexpected failures.
  private fun <T : Any> Result<Any, CustomError>.convertResult(
    converter: Converter,
    type: KClass<T>
  ): Result<T, ErrorResponse> {
    return when (this) {
      is Failure -> Failure(this.error.toUseCaseError())
      is Success -> try {
        Success(this.value.convert(type))
      } catch (e: Exception) {
        Failure(ErrorResponse.Unexpected(e))
      }
    }
  }

  override fun <T : Any> searchConversations(
    page: Int,
    search: String?,
    folderId: Int?,
    type: KClass<T>
  ): Single<Result<T, ErrorResponse>> {
    // onErrorReturn must come before map, so an error from getInbox reaches convertResult as a
    // Failure and follows the same error mapping as repository failures.
    return conversationRepository.getInbox(page, search, folderId)
      .onErrorReturn { it.wrapUnexpected() }
      .map { it.convertResult(this, type) }
  }
}
