/*
 * Uses the repository's last recorded time as the session id.
 */
package session3

import session.data.TimerControl

class SessionIdProviderImpl(
    private val sessionRepository: TimerControl
) : SessionIdProvider {
    override operator fun invoke(): Long? = sessionRepository.getLastTime()
}
