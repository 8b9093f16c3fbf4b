package session

import session.data.TimerControl

/**
 * Holds a TimerControl as its only state.
 */
class SessionTracker(
    private val sessionRepository: TimerControl
) : SessionRepository {
    /** Counts a session: the session count, last-open time and install/update data. */
    override fun start() = sessionRepository.start()

    /** The store keeps no end time, so leaving the screen records nothing. */
    override fun stop() = Unit
}
