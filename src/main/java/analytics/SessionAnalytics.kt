package analytics

import session.data.TimerControl

/** What app/di12 binds SessionAnalyticsImpl as; no caller reads a member of it. */
interface SessionAnalytics

/** Holds the TimerControl, as the other session classes of app/di12 do. */
class SessionAnalyticsImpl(private val sessionRepository: TimerControl) : SessionAnalytics
