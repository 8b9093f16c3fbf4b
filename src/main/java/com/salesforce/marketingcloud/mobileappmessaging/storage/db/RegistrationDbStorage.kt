/*
 * Keeps one registration record, turning the registration's JSON into ciphertext on write and back
 * into a Registration on read. add builds the row with putValues and writes it with conflict
 * replacement, getRegistration reads the newest row through cursorToRegistration, and
 * deleteRegistration empties the table. The companion helpers create, drop and check the schema on
 * a database they are given. add logs and rethrows errors, while the read and delete paths log
 * them and return null or nothing.
 */
package com.salesforce.marketingcloud.mobileappmessaging.storage.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.salesforce.marketingcloud.mobileappmessaging.registration.Registration
import com.salesforce.marketingcloud.mobileappmessaging.storage.RegistrationStorage
import com.salesforce.marketingcloud.sfmcsdk.components.encryption.EncryptionManager
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import org.json.JSONObject

private const val TAG = "RegistrationDbStorage"
private const val TABLE_NAME = "registration"

private const val CREATE_TABLE_STATEMENT = """CREATE TABLE registration (
    id INTEGER PRIMARY KEY,
    timestamp LONG,
    status SMALLINT,
    retry_count SMALLINT,
    payload VARCHAR
)"""

/**
 * SQLite-based implementation of [RegistrationStorage].
 *
 * This implementation:
 * - Uses a single-row table with a fixed ID of 1
 * - Encrypts/decrypts registration payloads using [EncryptionManager]
 * - Supports atomic replace operations via INSERT OR REPLACE
 */
internal class RegistrationDbStorage(
    database: SQLiteDatabase,
    private val encryptionManager: EncryptionManager,
) : MAMDbStorage(database), RegistrationStorage {

    override fun tableName(): String = TABLE_NAME

    /**
     * use closes the cursor on every path; an empty cursor, a null decryption result or any thrown
     * error each produce null rather than an exception.
     */
    private fun Cursor.cursorToRegistration(encryptionManager: EncryptionManager): Registration? {
        return use { cursor ->
            if (cursor.count == 0) return null

            runCatching {
                cursor.moveToFirst()
                // Column names come from COLUMNS, whose values match the columns in
                // CREATE_TABLE_STATEMENT.
                val payloadIndex = cursor.getColumnIndexOrThrow(COLUMNS.PAYLOAD)
                val encryptedPayload = cursor.getString(payloadIndex)
                val decryptedPayload = encryptionManager.decrypt(encryptedPayload)

                if (decryptedPayload != null) {
                    Registration(JSONObject(decryptedPayload))
                } else {
                    SdkLogger.MAM.w(TAG) { "Decryption returned null for payload" }
                    null
                }
            }.getOrElse { e ->
                SdkLogger.MAM.w(TAG) { "Failed to convert cursor to Registration: ${e.message}" }
                null
            }
        }
    }

    private fun Registration.putValues(): ContentValues {
        return ContentValues().apply {
            // Fixing the id at 1 makes every add collide with the stored row, so CONFLICT_REPLACE
            // overwrites it instead of adding a second row.
            put(COLUMNS.ID, 1)
            // The timestamp records when the row was written, not a value taken from the
            // registration, and status and retry count are reset on every write.
            put(COLUMNS.TIMESTAMP, System.currentTimeMillis())
            put(COLUMNS.STATUS, ProcessingStatus.READY.value)
            put(COLUMNS.RETRY_COUNT, 0)
            put(COLUMNS.PAYLOAD, encryptionManager.encrypt(this@putValues.toJson().toString()))
        }
    }

    override fun add(registration: Registration) {
        try {
            val values = registration.putValues()
            // Writes to TABLE_NAME directly, which is the same value that tableName returns.
            database.insertWithOnConflict(
                TABLE_NAME,
                null,
                values,
                android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE,
            )
            SdkLogger.MAM.d(TAG) { "Added registration with hash: ${registration.hash}" }
        } catch (e: Exception) {
            SdkLogger.MAM.w(TAG) { "Failed to add registration: ${e.message}" }
            throw e
        }
    }

    override fun deleteRegistration() {
        try {
            val deletedRows = delete()
            SdkLogger.MAM.d(TAG) { "Deleted registration, rows affected: $deletedRows" }
        } catch (e: Exception) {
            // The error is logged and not rethrown, so this call returns normally even when the
            // delete fails.
            SdkLogger.MAM.w(TAG) { "Failed to delete registration: ${e.message}" }
        }
    }

    override fun getRegistration(): Registration? {
        return try {
            // With the single fixed-id row, ordering by timestamp and limiting to 1 returns that
            // row if it exists, and an empty table gives null.
            query(orderBy = "${COLUMNS.TIMESTAMP} DESC", limit = "1")
                .cursorToRegistration(encryptionManager)
        } catch (e: Exception) {
            SdkLogger.MAM.w(TAG) { "Failed to get registration: ${e.message}" }
            null
        }
    }

    companion object {

        fun dropTable(db: SQLiteDatabase) {
            SdkLogger.MAM.d(TAG) { "Dropping registration table" }
            db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        }

        fun initTable(db: SQLiteDatabase) {
            SdkLogger.MAM.d(TAG) { "Initializing registration table" }
            db.execSQL(CREATE_TABLE_STATEMENT)
        }

        /**
         * Compiling a SELECT of all five columns fails if the table or any of those columns is
         * missing, and that returns false.
         */
        fun validateTable(db: SQLiteDatabase): Boolean {
            try {
                db.compileStatement(
                    "SELECT ${COLUMNS.ID}, ${COLUMNS.TIMESTAMP}, " +
                        "${COLUMNS.STATUS}, ${COLUMNS.RETRY_COUNT}, " +
                        "${COLUMNS.PAYLOAD} FROM $TABLE_NAME",
                ).close()
                return true
            } catch (e: Exception) {
                SdkLogger.MAM.w(TAG) { "Table $TABLE_NAME is invalid: ${e.message}" }
            }
            return false
        }
    }
}
