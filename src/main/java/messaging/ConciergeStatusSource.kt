package messaging

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_messages.domain.entities.ChatEntity
import net.wellavik.core.core_domain_messages.domain.inputs.ConciergeStatusInput
import t00.t_2

internal interface ConciergeStatusSource {
    /**
     * Returns the concierge chat for the given input, or a CustomError on failure.
     */
    fun getConciergeStatus(
        input: ConciergeStatusInput
    ): t_2<Result<ChatEntity, CustomError>>
}
