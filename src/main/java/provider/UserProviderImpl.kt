package provider

import io.reactivex.rxjava3.subjects.PublishSubject
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import user.UserProvider

/**
 * Holds the session's user in memory, starting logged out; callers update it in place.
 */
class UserProviderImpl : UserProvider {
    private val user = UserEntity()
    private val loginEvents = lazy { PublishSubject.create<Boolean>() }
    private val logoutEvents = lazy { PublishSubject.create<Boolean>() }
    private val sessionEvents = lazy { PublishSubject.create<Boolean>() }
    private val messageEvents = lazy { PublishSubject.create<Boolean>() }

    override fun currentUser(): UserEntity = user

    override fun setUserAgent(userAgent: String) {
        user.userAgent = userAgent
    }

    override fun setToken(token: String?) {
        user.deviceToken = token
    }

    override fun setCustomUserId(idCustomUser: String?) {
        user.idCustomUser = idCustomUser
    }

    override fun loginEvents() = loginEvents

    override fun logoutEvents() = logoutEvents

    override fun sessionEvents() = sessionEvents

    override fun messageEvents() = messageEvents
}
