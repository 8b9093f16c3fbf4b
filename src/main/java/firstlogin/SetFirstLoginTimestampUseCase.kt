package firstlogin

import session.data.TimerControl

/** Records now as the first login's time, once (the login-state sync calls it on each web login, the app's start included). */
fun interface SetFirstLoginTimestampUseCase {
    operator fun invoke()
}

/** The session store's reset is what sets the first-login timestamp; a later login keeps the first. */
class SetFirstLoginTimestampUseCaseImpl(private val sessionRepository: TimerControl) : SetFirstLoginTimestampUseCase {
    override fun invoke() {
        if (sessionRepository.getLastTime() == null) sessionRepository.reset()
    }
}
