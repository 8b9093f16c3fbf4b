/*
 * Wraps an SQLiteDatabase for table-backed storage classes, routing insert, query, update and
 * delete to the table that the subclass's tableName returns. Subclasses supply only that name and
 * get the platform's results back unchanged.
 */
package com.salesforce.marketingcloud.mobileappmessaging.storage.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

internal abstract class MAMDbStorage(val database: SQLiteDatabase) {

    /**
     * A null whereClause deletes every row.
     */
    fun delete(whereClause: String? = null, whereArgs: Array<String>? = null): Int {
        return database.delete(tableName(), whereClause, whereArgs)
    }

    fun insert(values: ContentValues): Long {
        return database.insert(tableName(), null, values)
    }

    /**
     * Deletes rows whose column value is at or below date: with date 1000, timestamps 999 and 1000
     * are removed and 1001 is kept. The value is written into the SQL text instead of being bound.
     */
    fun purge(date: Long, timeStampColumnName : String) : Int {
        return delete("$timeStampColumnName<=$date")
    }

    /**
     * Provides a Cursor for the SQLite query to this storage's table.
     *
     * @see SQLiteDatabase.query
     */
    fun query(
        columns: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        groupBy: String? = null,
        having: String? = null,
        orderBy: String? = null,
        limit: String? = null
    ): Cursor {
        return database.query(
            false,
            tableName(),
            columns,
            selection,
            selectionArgs,
            groupBy,
            having,
            orderBy,
            limit
        )
    }

    fun update(values: ContentValues, whereClause: String? = null, whereArgs: Array<String>? = null): Int {
        return database.update(tableName(), values, whereClause, whereArgs)
    }


    abstract fun tableName(): String

}
