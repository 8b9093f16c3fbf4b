/*
 * Persists engagement events in an SQLite table, encrypting each item's JSON payload on write and
 * decrypting it when rows are mapped back to items. Building an instance first deletes aged rows,
 * and the companion's static helpers create, drop and check the schema on a database they are
 * given. Writes go through putValues into the base class's insert; reads get a cursor from the
 * base query and pass it to cursorToEngagementItems, which closes it. Billing rows are handled by
 * UTC day: reads keep the newest row per day, and deletes remove whole days inside one
 * transaction. Read methods log failures and return empty lists, while add, deleteAll and
 * deleteItems log and rethrow.
 */
package com.salesforce.marketingcloud.mobileappmessaging.storage.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.salesforce.marketingcloud.mobileappmessaging.analytics.EngagementItem
import com.salesforce.marketingcloud.mobileappmessaging.storage.EngagementItemStorage
import com.salesforce.marketingcloud.sfmcsdk.components.encryption.EncryptionManager
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.toJsonString
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.toMap
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.time.Duration.Companion.days
import org.json.JSONObject

private const val TAG = "EngagementItemDbStorage"
private const val TABLE_NAME = "engagement_items"

private const val MAXIMUM_ITEM_AGE_IN_DAYS = 14

private const val CREATE_TABLE_STATEMENT = """CREATE TABLE engagement_items (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    category VARCHAR,
    event_type VARCHAR,
    user_identifier VARCHAR,
    payload VARCHAR,
    timestamp LONG,
    status INT,
    retry_count INT
)"""

internal class EngagementItemDbStorage(
    database: SQLiteDatabase,
    private val encryptionManager: EncryptionManager,
) : MAMDbStorage(database), EngagementItemStorage {

    /**
     * Runs on every construction, and because the base purge uses <=, a row whose millisecond
     * timestamp equals the cutoff is deleted too.
     */
    init {
        // Purge rows older than 14 days.
        purge(System.currentTimeMillis() - 14.days.inWholeMilliseconds, "timestamp")
    }

    /**
     * The 900 limit keeps each statement's bound arguments below SQLite's default cap of 999 host
     * parameters, even with the extra category argument that deleteBillingItems adds to each day
     * chunk.
     */
    companion object {
        /** Chunk size for bound arguments and default batch size. */
        private const val CHUNK_SAFE = 900

        /**
         * Maps a [Cursor] of engagement_items rows to a [List] of [EngagementItem], decrypting payloads.
         *
         * @param cursor must contain at least:
         *   id, category, event_type, payload, timestamp, status, user_identifier
         * @param encryptionManager used to decrypt payload; when null the payload is parsed as stored.
         * @return the parsed items; rows that fail to parse are skipped
         */
        fun cursorToEngagementItems(
            cursor: Cursor,
            encryptionManager: EncryptionManager?
        ): List<EngagementItem> = cursor.use {
            // use closes the cursor on every exit, including this early return, so an empty cursor
            // yields an empty list and a closed cursor.
            if (cursor.count == 0) return emptyList()
            val items = mutableListOf<EngagementItem>()
            // The outer try guards cursor movement itself; if it throws, the items parsed so far
            // are still returned.
            try {
                cursor.moveToFirst()
                do {
                    // Each row is parsed in its own try, so one bad row, such as a missing column
                    // or an event type that valueOf rejects, is logged and skipped without ending
                    // the loop.
                    try {
                        val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                        val eventTypeStr = cursor.getString(cursor.getColumnIndexOrThrow("event_type"))
                        val categoryStr = cursor.getString(cursor.getColumnIndexOrThrow("category"))
                        val timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
                        val status = cursor.getInt(cursor.getColumnIndexOrThrow("status"))
                        // An empty stored user identifier is read back as null.
                        val userIdentifier =
                            cursor.getString(cursor.getColumnIndexOrThrow("user_identifier"))
                                ?.takeIf { it.isNotEmpty() }
                        val payloadStr =
                            cursor.getString(cursor.getColumnIndexOrThrow("payload"))

                        // A null payload column gives a null map, and with no encryption manager
                        // the stored text is parsed directly as JSON.
                        val payloadMap = try {
                            val decrypted = if (payloadStr != null && encryptionManager != null) {
                                encryptionManager.decrypt(payloadStr)
                            } else {
                                payloadStr
                            }
                            decrypted?.let { JSONObject(it).toMap() }
                        } catch (e: Exception) {
                            SdkLogger.MAM.w("EngagementItemDbStorage") {
                                "Failed to decrypt or parse payload: ${e.message}, skipping item"
                            }
                            // continue inside do-while jumps to the moveToNext condition, so the
                            // loop still moves past the row it skipped.
                            continue
                        }

                        // valueOf throws for a name outside EngagementItem.Type, and the per-row
                        // catch then drops the row.
                        val engagementType = EngagementItem.Type.valueOf(eventTypeStr)

                        // A null, empty or unrecognised category falls back to ENGAGEMENT, so a
                        // row stored with a null category reads back as ENGAGEMENT.
                        val category = if (categoryStr.isNullOrEmpty()) {
                            Event.Category.ENGAGEMENT
                        } else {
                            try {
                                Event.Category.valueOf(categoryStr)
                            } catch (_: Exception) {
                                Event.Category.ENGAGEMENT
                            }
                        }

                        items.add(
                            EngagementItem(
                                id = id,
                                eventType = engagementType,
                                category = category,
                                timeStamp = timestamp,
                                status = status,
                                payload = payloadMap,
                                userIdentifier = userIdentifier
                            )
                        )
                    } catch (e: Exception) {
                        SdkLogger.MAM.w("EngagementItemDbStorage") {
                            "Failed to parse engagement item from cursor: ${e.message}"
                        }
                    }
                } while (cursor.moveToNext())
            } catch (e: Exception) {
                SdkLogger.MAM.w("EngagementItemDbStorage") {
                    "Failed to convert cursor to EngagementItems: ${e.message}"
                }
            }
            return items
        }

        fun dropTable(db: SQLiteDatabase) {
            SdkLogger.MAM.d("EngagementItemDbStorage") { "Dropping engagement_items table" }
            db.execSQL("DROP TABLE IF EXISTS engagement_items")
        }

        fun initTable(db: SQLiteDatabase) {
            SdkLogger.MAM.d("EngagementItemDbStorage") { "Initializing engagement_items table" }
            db.execSQL(CREATE_TABLE_STATEMENT)
        }

        /**
         * The SELECT that names every expected column is compiled but never run; compiling fails
         * if the table or any of those columns is absent, and that gives false.
         */
        fun validateTable(db: SQLiteDatabase): Boolean {
            try {
                val validSql =
                    "SELECT id, category, event_type, payload, timestamp, status, retry_count, user_identifier FROM engagement_items"
                db.compileStatement(validSql).close()
                return true
            } catch (e: Exception) {
                SdkLogger.MAM.w("EngagementItemDbStorage") {
                    "Table engagement_items is invalid: ${e.message}"
                }
            }
            return false
        }
    }

    /**
     * Returns the payload to store in the engagement_items table for the given item.
     *
     * @param engagementItem The engagement item containing the original payload
     * @return The payload Map
     */
    private fun createEnhancedPayload(engagementItem: EngagementItem): Map<String, Any>? {
        return engagementItem.payload
    }

    /**
     * Builds one insert row; the id is left to AUTOINCREMENT, the status comes from the item and
     * retry_count always starts at 0.
     */
    private fun putValues(engagementItem: EngagementItem): ContentValues {
        val contentValues = ContentValues()

        val enhancedPayload = createEnhancedPayload(engagementItem)

        // Encryption runs only when the JSON string is non-null; otherwise the payload column is
        // stored as null.
        val payloadString = enhancedPayload.toJsonString()
        contentValues.put(
            "payload",
            payloadString?.let { encryptionManager.encrypt(it) })
        contentValues.put("category", engagementItem.category?.name)
        contentValues.put("event_type", engagementItem.eventType.name)
        contentValues.put("user_identifier", engagementItem.userIdentifier)
        contentValues.put("timestamp", engagementItem.timeStamp)
        contentValues.put("status", engagementItem.status)
        contentValues.put("retry_count", 0) // Default retry count

        return contentValues
    }

    override fun add(engagementItem: EngagementItem) {
        try {
            // The row id that insert returns is ignored, and any error is logged and then rethrown
            // to the caller.
            insert(putValues(engagementItem))
            SdkLogger.MAM.d("EngagementItemDbStorage") { "Added item: $engagementItem" }
        } catch (e: Exception) {
            SdkLogger.MAM.w("EngagementItemDbStorage") { "Failed to add item: ${e.message}" }
            throw e
        }
    }

    override fun deleteAll(): Int {
        return try {
            // With no where clause, every row is removed and the count of removed rows is
            // returned.
            val deleted = delete()
            SdkLogger.MAM.d("EngagementItemDbStorage") { "Deleted all $deleted engagement items" }
            deleted
        } catch (e: Exception) {
            SdkLogger.MAM.e("EngagementItemDbStorage", e) {
                "Failed to delete all engagement items: ${e.message}"
            }
            throw e
        }
    }

    /**
     * Deletion works by day, not by id: each given id selects its UTC calendar day, and every
     * billing row on that day is removed, including rows whose ids were not passed. Returns the
     * number of rows deleted.
     */
    override fun deleteBillingItems(ids: Array<String>): Int {
        // Blank and non-numeric ids are dropped and duplicates removed, so [" 5", "x", "5", ""]
        // becomes [5]; if nothing valid is left, the method returns 0 without opening a
        // transaction.
        val numericIds = ids.mapNotNull { it.trim().takeIf { s -> s.isNotEmpty() }?.toLongOrNull() }.distinct()
        if (numericIds.isEmpty()) return 0
        val db = database
        // All chunk deletions commit together; if any statement throws, setTransactionSuccessful
        // is skipped, endTransaction rolls everything back and the exception reaches the caller.
        db.beginTransaction()
        return try {
            var total = 0
            numericIds.chunked(CHUNK_SAFE).forEach { idChunk ->
                val idPh = idChunk.joinToString(",") { "?" }
                val idArgs = idChunk.map { it.toString() }.toTypedArray()
                val days = mutableListOf<String>()
                // The day lookup does not filter on category, so an id of any category selects its
                // day, and an id with no row adds no day. Timestamps are in milliseconds, so /1000
                // gives seconds: 90,000,000 and 100,000,000 both fall within the same
                // 86,400-second UTC day and group into one day string.
                query(
                    columns = arrayOf("date(timestamp/1000, 'unixepoch', 'utc') AS day"),
                    selection = "id IN ($idPh)",
                    selectionArgs = idArgs,
                    groupBy = "date(timestamp/1000, 'unixepoch', 'utc')",
                    orderBy = null,
                    limit = null,
                ).use { cur ->
                    val col = cur.getColumnIndexOrThrow("day")
                    while (cur.moveToNext()) { days.add(cur.getString(col)) }
                }
                // Delete every billing row that falls on one of the selected UTC days
                days.chunked(CHUNK_SAFE).forEach { dayChunk ->
                    val dayPh = dayChunk.joinToString(",") { "?" }
                    // A day found again in a later id chunk is deleted a second time, but that
                    // matches no rows, so total still counts each row once.
                    total += db.delete(
                        tableName(),
                        "category = ? AND date(timestamp/1000, 'unixepoch', 'utc') IN ($dayPh)",
                        arrayOf(Event.Category.BILLING.name) + dayChunk
                    )
                }
            }
            db.setTransactionSuccessful()
            total
        } finally {
            db.endTransaction()
        }
    }

    override fun deleteItems(ids: Array<String>) {
        try {
            val validIds = ids.filter { id -> id.isNotEmpty() }
            if (validIds.isEmpty()) {
                SdkLogger.MAM.w("EngagementItemDbStorage") { "No valid IDs provided for deletion" }
                return
            }

            val placeholders = validIds.joinToString(",") { "?" }
            val whereClause = "id IN ($placeholders)"
            val whereArgs = validIds.toTypedArray()

            val deleted = delete(whereClause, whereArgs)
            SdkLogger.MAM.d("EngagementItemDbStorage") { "Deleted $deleted engagement items" }
        } catch (e: Exception) {
            SdkLogger.MAM.e("EngagementItemDbStorage", e) {
                "Failed to delete engagement items: ${e.message}"
            }
            throw e
        }
    }

    override fun getAllItemsByItemType(
        type: EngagementItem.Type
    ): List<EngagementItem> {
        // No limit is set, so every row of the given type is loaded, and any failure yields an
        // empty list.
        return try {
            val cursor = query(
                selection = "event_type = ?",
                selectionArgs = arrayOf(type.name)
            )
            cursorToEngagementItems(cursor, encryptionManager)
        } catch (e: Exception) {
            SdkLogger.MAM.w("EngagementItemDbStorage") {
                "Failed to get all items by item type ($type): ${e.message}"
            }
            emptyList()
        }
    }

    override fun getBillingItems(batchSize: Int?): List<EngagementItem> {
        try {
            // With no batch size, up to 900 days are returned from at most 4,500 scanned rows.
            val fetchLimit = batchSize ?: CHUNK_SAFE
            val allBilling = cursorToEngagementItems(
                query(
                    selection = "category = ?",
                    selectionArgs = arrayOf("BILLING"),
                    orderBy = "timestamp DESC",
                    limit = (fetchLimit * 5).toString()
                ),
                encryptionManager
            )
            val utcZone = ZoneId.of("UTC")
            // Keep the most recent item of each UTC day
            val byDay = LinkedHashMap<LocalDate, EngagementItem>()
            // Rows arrive newest first, so putIfAbsent keeps each day's newest row and the map
            // keeps the days newest first. With batchSize 2, up to 10 rows are fetched, and rows
            // on days D3, D3, D2, D1 yield the first D3 row, then D2, then stop. If the fetched
            // rows span fewer days than fetchLimit, fewer items are returned.
            for (item in allBilling) {
                byDay.putIfAbsent(Instant.ofEpochMilli(item.timeStamp).atZone(utcZone).toLocalDate(), item)
                if (byDay.size == fetchLimit) break
            }
            return byDay.values.toList()
        } catch (e: Exception) {
            SdkLogger.MAM.w("EngagementItemDbStorage") {
                "Failed to get items by category (BILLING): ${e.message}"
            }
        }
        return emptyList()
    }

    override fun getItemsByCategory(
        category: Event.Category,
        batchSize: Int?
    ): List<EngagementItem> {
        return try {
            // No orderBy is given, so SQLite's scan order decides which rows fill the limit; a
            // null batch size caps the result at 900.
            cursorToEngagementItems(
                query(
                    selection = "category = ?",
                    selectionArgs = arrayOf(category.name),
                    limit = (batchSize ?: CHUNK_SAFE).toString()
                ),
                encryptionManager
            )
        } catch (e: Exception) {
            SdkLogger.MAM.w("EngagementItemDbStorage") {
                "Failed to get all items by item category (${category.name}): ${e.message}"
            }
            emptyList()
        }
    }

    /**
     * Must match the table name in CREATE_TABLE_STATEMENT, because every base-class operation
     * targets the name returned here.
     */
    override fun tableName(): String = "engagement_items"
}
