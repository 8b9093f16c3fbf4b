package firstlogin

import session.data.TimerControl

/** Records now as the first login's time (the login-state sync calls it on each web login). */
fun interface SetFirstLoginTimestampUseCase {
    operator fun invoke()
}

/** The session store's reset is what sets the first-login timestamp. */
class SetFirstLoginTimestampUseCaseImpl(private val sessionRepository: TimerControl) : SetFirstLoginTimestampUseCase {
    override fun invoke() = sessionRepository.reset()
}
