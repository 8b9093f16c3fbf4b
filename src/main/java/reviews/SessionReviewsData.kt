package reviews

/** What app/di12 binds session.data2.SessionReviewsDataImpl as; no caller reads a member of it. */
interface SessionReviewsData
