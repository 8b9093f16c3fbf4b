package app.conversation

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import p20.d_2

import t00.t_2

interface ConversationSource {
    /**
     * The type argument fixes the success value's type; failures arrive as ErrorResponse.
     */
    fun <T> getConversation(id: Int, type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
