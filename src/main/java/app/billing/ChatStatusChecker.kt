/*
 * Asks the concierge status use case for chat flags for a URL and hands the result to the native
 * chat view on the main thread. openChat does nothing when chat is disabled or the URL is null or
 * empty. Otherwise it builds the input from the current user and subscribes, with the request
 * running on the io scheduler. Failures, errors and thrown exceptions are only logged.
 */
package app.billing

import app.base.ChatLauncher
import app.base.ChatManagerInteractor
import app.base.NativeChatView
import app.concierge.ConciergeStatusUseCase
import user.UserProvider
import app.util.GuidGenerator
import chat.state.MessageFlags
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInput
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import timber.log.Timber

class ChatStatusChecker(
    private val useCase: ConciergeStatusUseCase,
    private val userProvider: UserProvider,
    private val guidGenerator: GuidGenerator,
    private val isChatEnabled: Boolean
) : ChatLauncher {

    override fun openChat(
        trackInfoUrl: String?,
        nativeChatManager: NativeChatView,
        chatManagerInteractor: ChatManagerInteractor?,
        canHandleResponse: () -> Boolean
    ) {
        if (isChatEnabled && !trackInfoUrl.isNullOrEmpty()) {
            val user = userProvider.currentUser()
            // The subscription returned here is not stored, so it runs until the single succeeds
            // or errors.
            useCase
                .execute(
                    buildConciergeStatusInput(user, trackInfoUrl),
                    MessageFlags::class
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<Result<MessageFlags, ErrorResponse>>() {
                    override fun onSuccess(response: Result<MessageFlags, ErrorResponse>) {
                       // Exceptions from canHandleResponse or handleResponse are caught and logged
                       // here instead of reaching onError.
                       try {
                           when (response) {
                               is Success -> {
                                   // The check runs when the response arrives, not when the
                                   // request is made, so the caller can drop a response that comes
                                   // back after its state changed.
                                   if (canHandleResponse()) {
                                       nativeChatManager
                                           .handleResponse(response.value, chatManagerInteractor)
                                   }
                               }
                               is Failure -> {
                                   val errorResponse = response.error
                                   Timber.i("Chat Status Failure: $errorResponse")
                               }
                           }
                       } catch (e: Exception) {
                           Timber.e(e)
                       }
                    }
                    override fun onError(th: Throwable) {
                        Timber.e(th)
                    }
                })
        }
    }

    /**
     * A userType of "user" sends type "user" with the user's own userId. Any other userType sends
     * "anonymous" with an id from guidGenerator.generate(), which is called once per request.
     */
    private fun buildConciergeStatusInput(
        user: UserEntity,
        url: String
    ) = GetConciergeStatusInput(
        type = if (TYPE.USER == user.userType) EMPT_USERTYPE else ANONYMOUS_USERTYPE,
        itemId = if (TYPE.USER == user.userType) user.userId else guidGenerator.generate(),
        url = url
    )

    /**
     * TYPE.USER and EMPT_USERTYPE hold the same string but differ in role: the first is compared
     * with the user's userType, and the second is the type value sent.
     */
    private object TYPE {
        const val USER = "user"
    }

    private companion object {
        const val EMPT_USERTYPE = "user"
        const val ANONYMOUS_USERTYPE = "anonymous"

    }
}
