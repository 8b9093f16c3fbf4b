package session.data2

import reviews.SessionReviewsData
import session.data.TimerControl

/** Holds the TimerControl, as the other session classes of app/di12 do. */
class SessionReviewsDataImpl(private val sessionRepository: TimerControl) : SessionReviewsData
