package db.connection

import androidx.room.Transactor

interface DatabaseConnection : AutoCloseable {
    /**
     * Runs block with a Transactor receiver and returns the block's result.
     */
    suspend fun <R> transaction(
        isReadOnly: Boolean,
        block: suspend Transactor.() -> R
    ): R

    override fun close()

    class ConnectionException : Throwable() {
        val value: Any?
            get() = throw NullPointerException()
    }
}
