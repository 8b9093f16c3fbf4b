/*
 * Declares a lookup that turns a ConciergeStatusInput into one Result carrying a ChatEntity or a
 * CustomError.
 */
package messaging

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_messages.domain.entities.ChatEntity
import net.wellavik.core.core_domain_messages.domain.inputs.ConciergeStatusInput
import io.reactivex.rxjava3.core.Single

internal interface ConciergeStatusSource {
    fun getConciergeStatus(
        input: ConciergeStatusInput
    ): Single<Result<ChatEntity, CustomError>>
}
