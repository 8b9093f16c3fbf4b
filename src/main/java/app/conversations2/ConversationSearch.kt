/*
 * Contract for fetching one page of conversations, optionally filtered by search text and folder,
 * converted to a caller-chosen type.
 */
package app.conversations2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface ConversationSearch {

  fun <T : Any> searchConversations(
    page: Int,
    search: String?,
    folderId: Int?,
    type: KClass<T>
  ): Single<Result<T, ErrorResponse>>
}
