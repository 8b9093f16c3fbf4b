package session

import session.data.TimerControl

/**
 * Holds a TimerControl as its only state.
 */
class SessionTracker(
    private val sessionRepository: TimerControl
) : SessionRepository
