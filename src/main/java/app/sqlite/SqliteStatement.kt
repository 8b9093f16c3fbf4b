package app.sqlite

internal interface SqliteStatement : AutoCloseable {
    /**
     * Executes one step of the statement.
     */
    fun step(): Boolean

    /**
     * Declared separately from close, so a statement can be reset without being closed.
     */
    fun reset()

    /**
     * Returns the column name at [index].
     */
    fun getColumnName(index: Int): String

    /**
     * Returns the number of columns.
     */
    fun getColumnCount(): Int

    /**
     * Returns the value of the column at [index].
     */
    fun getString(index: Int): String
    fun getLong(index: Int): Long
    /**
     * Reads the column as a Long, so any nonzero value counts as true and only 0 counts as false.
     */
    fun getBoolean(index: Int): Boolean = getLong(index) != 0L
    fun isNull(index: Int): Boolean

    /**
     * Binds a String value at [index].
     */
    fun bindString(index: Int, value: String)
    fun bindLong(index: Int, value: Long)

    /**
     * Binds a null value at [index].
     */
    fun bindNull(index: Int)

    override fun close()
}
