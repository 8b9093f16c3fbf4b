package user

import io.reactivex.rxjava3.subjects.PublishSubject
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity

/**
 * The user of this app session: the one [UserEntity] every part reads and updates, and the events
 * that tell the screens about login, logout, session and message changes.
 */
interface UserProvider {
    fun currentUser(): UserEntity

    fun setUserAgent(userAgent: String)

    fun setToken(token: String?)

    fun setCustomUserId(idCustomUser: String?)

    fun loginEvents(): Lazy<PublishSubject<Boolean>>

    fun logoutEvents(): Lazy<PublishSubject<Boolean>>

    fun sessionEvents(): Lazy<PublishSubject<Boolean>>

    fun messageEvents(): Lazy<PublishSubject<Boolean>>
}
