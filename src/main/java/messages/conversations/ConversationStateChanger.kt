/*
 * Declares how conversation states are changed, singly or in a batch, with the outcome delivered
 * as a Single of Result.
 */
package messages.conversations

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput

interface ConversationStateChanger {

    abstract fun changeState(
        conversation: ChangeConversationStateInput
    ): Single<Result<Any, ErrorResponse>>

    /**
     * Batch variant, where one Result covers the whole list.
     */
    abstract fun changeStates(
        conversations: List<ChangeConversationStateInput>
    ): Single<Result<Any, ErrorResponse>>
}
