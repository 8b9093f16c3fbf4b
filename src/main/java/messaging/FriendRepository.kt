package messaging

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.core_domain_messages.domain.entities.FriendEntity
import t00.t_2

internal interface FriendRepository {
    /**
     * Returns the whole friend list in one result, with no paging parameters.
     */
    fun getAll(): t_2<Result<List<FriendEntity>, CustomError>>
}
