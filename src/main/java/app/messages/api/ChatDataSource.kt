package app.messages.api

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteChatEntity

/**
 * The concierge chat status call of the core API.
 */
interface ChatDataSource {
    fun getChat(type: String?, itemId: String?, url: String?): Single<Result<RemoteChatEntity, CustomError>>
}
