/*
 * Answers each invocation with the TimerControl's end time as the session id, possibly null.
 */
package app.session3

import session.data.TimerControl

class RepositorySessionIdProvider(private val sessionRepository: TimerControl) : SessionIdProvider {
    override operator fun invoke(): Long? = sessionRepository.getEndTime()
}
