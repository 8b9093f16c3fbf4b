package app.conversations

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput

/**
 * Marks conversations read or unread; the inbox state that comes back (pending messages) is
 * converted to type.
 */
interface ConversationStateService {
    fun <T : Any> markConversationsRead(conversations: List<ChangeConversationStateInput>, type: KClass<T>): Single<Result<T, ErrorResponse>>
    fun <T : Any> markConversationsUnread(conversations: List<ChangeConversationStateInput>, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
