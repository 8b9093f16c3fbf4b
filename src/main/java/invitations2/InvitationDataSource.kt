package invitations2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

/**
 * Abstracts the access to the invitation data.
 */
interface InvitationDataSource {

    /**
     * Completes with a Result holding the invitation converted to [type], or the error.
     */
    fun <T : Any> fetchInvitation(type: KClass<T>): Single<Result<T, ErrorResponse>>

}
