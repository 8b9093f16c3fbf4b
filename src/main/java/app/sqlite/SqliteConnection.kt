package app.sqlite


internal interface SqliteConnection : AutoCloseable {
    fun prepareStatement(sql: String): SqliteStatement

    /**
     * Returns whether a transaction is active on this connection; not supported unless overridden.
     */
    fun inTransaction(): Boolean {
        // Connections that can report transactions must override this; otherwise every call throws
        // NotImplementedError.
        throw NotImplementedError("$this does not implement inTransaction().")
    }

    override fun close()
}
