package app.conversations2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import reflect.TypeToken
import reactive.Single

interface ConversationSearch {

  /**
   * The result is converted to type; a null search or folderId is passed on unchanged.
   */
  fun <T : Any> searchConversations(
    page: Int,
    search: String?,
    folderId: Int?,
    type: TypeToken<T>
  ): Single<Result<T, ErrorResponse>>
}
