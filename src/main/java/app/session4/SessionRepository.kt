package app.session4

/** What app/di12 binds SessionRepositoryImpl as; no caller reads a member of it. */
interface SessionRepository
