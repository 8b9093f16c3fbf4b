package invitations2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import types.TypeToken
import reactive.Single

/**
 * Abstracts the access to the invitation data.
 */
interface InvitationDataSource {

    /**
     * Completes with a Result holding the invitation converted to [type], or the error.
     */
    fun <T> fetchInvitation(type: TypeToken<T>): Single<Result<T, ErrorResponse>>

}
