/*
 * Implements SessionRepository and holds a TimerControl passed to its constructor.
 */
package app.session4

import session.data.TimerControl

class SessionRepositoryImpl(
    val sessionRepository: TimerControl
) : SessionRepository
