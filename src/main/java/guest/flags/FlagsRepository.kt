/*
 * Declares how a boolean flag is fetched by key suffix, with a default group name and key prefix
 * for implementations to combine.
 */
package guest.flags

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface FlagsRepository {

    fun getFlag(keySuffix: String): Single<Result<Boolean, ErrorResponse>>

    fun getGroupName(): String = "Flags"

    fun getKey(): String = "email_confirmed"
}
