package db.connection

import db.provider.ProviderAdapter

interface DatabaseConnection : AutoCloseable {
    /**
     * Runs block with a ProviderAdapter receiver and returns the block's result.
     */
    suspend fun <R> transaction(
        isReadOnly: Boolean,
        block: suspend ProviderAdapter.() -> R
    ): R

    override fun close()

    class ConnectionException : Throwable() {
        val value: Any?
            get() = throw NullPointerException()
    }
}
