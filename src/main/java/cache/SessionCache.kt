package cache

import session.data.TimerControl

/** What app/di12 binds SessionCacheImpl as; no caller reads a member of it. */
interface SessionCache

/** Holds the TimerControl, as the other session classes of app/di12 do. */
class SessionCacheImpl(private val sessionRepository: TimerControl) : SessionCache
