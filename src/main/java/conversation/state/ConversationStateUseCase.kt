/*
 * Declares batch archiving and unarchiving of conversations; each call yields one Single whose
 * Result is either a success or an ErrorResponse failure.
 */
package conversation.state

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import io.reactivex.rxjava3.core.Single

interface ConversationStateUseCase {
    fun archiveConversations(conversations: List<ChangeConversationStateInput>): Single<Result<Any, ErrorResponse>>
    fun unarchiveConversations(conversations: List<ChangeConversationStateInput>): Single<Result<Any, ErrorResponse>>
}
