/*
 * Declares a no-argument fetch emitting one Result with a List of FriendEntity or a CustomError.
 */
package messaging

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_messages.domain.entities.FriendEntity
import io.reactivex.rxjava3.core.Single

internal interface FriendRepository {
    fun getAll(): Single<Result<List<FriendEntity>, CustomError>>
}
