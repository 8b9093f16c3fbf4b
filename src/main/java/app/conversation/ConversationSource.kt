/*
 * Declares how callers request a conversation by id, converted to a chosen type, as an
 * asynchronous Result.
 */
package app.conversation

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface ConversationSource {
    fun <T : Any> getConversation(id: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
