package conversation.state

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import t00.t_2

interface ConversationStateUseCase {
    /**
     * The implementation reports failures inside the result instead of throwing.
     */
    fun archiveConversations(conversations: List<ChangeConversationStateInput>): t_2<Result<Any, ErrorResponse>>
    fun unarchiveConversations(conversations: List<ChangeConversationStateInput>): t_2<Result<Any, ErrorResponse>>
}
