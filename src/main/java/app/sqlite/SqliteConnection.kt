package app.sqlite

import t10.s_2

internal interface SqliteConnection : AutoCloseable {
    fun prepareStatement(sql: String): SqliteStatement

    /**
     * Returns whether a transaction is active on this connection; not supported unless overridden.
     */
    fun inTransaction(): Boolean {
        // Connections that can report transactions must override this; otherwise every call throws
        // s_2.
        throw s_2("$this does not implement inTransaction().")
    }

    override fun close()
}
