package messages.data

import app.messages.api.MessagesDataSource
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import messaging.FriendRepository
import net.wellavik.core.core_domain_messages.domain.entities.FriendEntity

/**
 * The user's friends, from the mailbox API, as domain entities.
 */
internal class MessagesRepositoryImpl(private val remoteDS: MessagesDataSource) : FriendRepository, Converter {

    override fun getAll(): Single<Result<List<FriendEntity>, CustomError>> =
        remoteDS.getFriends().map { result ->
            when (result) {
                is Failure -> result
                is Success -> try {
                    Success(result.value.map { it.convert(FriendEntity::class) })
                } catch (ex: Exception) {
                    Failure(Unexpected(cause = ex))
                }
            }
        }
}
