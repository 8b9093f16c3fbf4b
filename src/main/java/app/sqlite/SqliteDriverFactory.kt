/*
 * Opens SQLite connections by file name; connections are writable unless overridden.
 */
package app.sqlite

internal interface SqliteDriverFactory {
    fun open(fileName: String): SqliteConnection

    val isReadOnly
        get() = false
}
