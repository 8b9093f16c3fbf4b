package app.sqlite

import android.database.SQLException

/**
 * Executes a SQL statement that does not return any results.
 */
internal fun SqliteConnection.executeSql(
    sql: String,
) {
    // Only one step runs, and the statement is closed even if step throws.
    prepareStatement(sql).use { it.step() }
}

/**
 * With errorCode 1 and a null message, the exception text is "Error code: 1".
 */
internal fun throwSqlError(errorCode: Int, errorMsg: String?): Nothing =
    throw buildString {
        append("Error code: $errorCode")
        if (errorMsg != null) append(", message: $errorMsg")
    }.let(::SQLException)
