/*
 * SessionContract implementation holding a TimerControl, with no members of its own.
 */
package app.session.impl

import session.data.TimerControl

class SessionRepositoryImpl(private val sessionRepository: TimerControl) : SessionContract
