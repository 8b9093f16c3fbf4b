package app.session.impl

/** What app/di12 binds SessionRepositoryImpl as; no caller reads a member of it. */
interface SessionContract
