/*
 * Supplies the session id as the timer control's start time, which may be null.
 */
package app.session5

import session.data.TimerControl

class SessionRepositoryIdProvider(
    private val sessionRepository: TimerControl
) : SessionIdProvider {

    override fun invoke(): Long? {
        return sessionRepository.getStartTime()
    }
}
