/*
 * Logs out by calling start() on the injected TimerControl.
 */
package session2

import session.data.TimerControl

class SessionLogoutAction(private val sessionRepository: TimerControl) : LogoutAction {
    override fun invoke() {
        sessionRepository.start()
    }
}
