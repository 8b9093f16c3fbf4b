/*
 * Keeps one identity (profile id, party identification name, number and type, plus string
 * attributes) in the SQLite table identity_storage, passing each value through EncryptionManager
 * on write and back on read. saveIdentity turns the record into ContentValues with putValues and
 * inserts a row. getIdentity queries rows newest-first, maps only the first one, and falls back to
 * an all-null record. Per-field encryption or decryption failures are logged and the value is kept
 * as given, so no single bad field aborts a save or load. The companion creates, drops and checks
 * the table, and the table must exist before any instance method runs.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.storage

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.salesforce.marketingcloud.sfmcsdk.components.encryption.EncryptionManager
import com.salesforce.marketingcloud.sfmcsdk.components.identity.IdentityRecord
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.toMap
import org.json.JSONObject

/**
 * Column names here must match those used by putValues, cursorToIdentityRecord and validateTable.
 * The identity columns hold encrypted text, and timestamp orders reads.
 */
private const val CREATE_TABLE_STATEMENT = """CREATE TABLE identity_storage (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    profile_id VARCHAR,
    party_identification_name VARCHAR,
    party_identification_number VARCHAR,
    party_identification_type VARCHAR,
    attributes VARCHAR,
    timestamp LONG,
    version INT
)"""

/**
 * Implementation of [IdentityStorageManager].
 */
internal class IdentityStorageManagerImpl(
    private val database: SQLiteDatabase,
    private val encryptionManager: EncryptionManager
) : IdentityStorageManager {

    /**
     * Returns true only when the insert yields a row id. Database or JSON exceptions are caught
     * here and reported as false.
     */
    override fun saveIdentity(identity: IdentityRecord): Boolean {
        return try {
            val values = putValues(identity)
            // The values carry no id, so each call inserts a new row with an autoincremented id.
            // getIdentity then picks the newest by timestamp.
            val result = insertOrReplace(values)

            if (result != -1L) {
                SdkLogger.Unified.d("IdentityStorageManagerImpl") { "Saved identity successfully" }
                true
            } else {
                SdkLogger.Unified.w("IdentityStorageManagerImpl") { "Failed to save identity" }
                false
            }
        } catch (e: Exception) {
            SdkLogger.Unified.e("IdentityStorageManagerImpl", e) { "Failed to save identity: ${e.message}" }
            false
        }
    }

    /**
     * Never returns null. An empty table, a missing table or an unreadable row all yield the
     * default record.
     */
    override fun getIdentity(): IdentityRecord {
        val identity = loadIdentityRecordFromDb()
        return identity ?: createDefaultIdentityRecord()
    }

    /**
     * Returns true even when zero rows were deleted. It returns false only if the delete throws.
     */
    override fun clearIdentity(): Boolean {
        return try {
            val deletedCount = deleteAllIdentities()
            SdkLogger.Unified.d("IdentityStorageManagerImpl") { "Cleared identity (deleted $deletedCount rows)" }
            true
        } catch (e: Exception) {
            SdkLogger.Unified.e("IdentityStorageManagerImpl", e) { "Failed to clear identity: ${e.message}" }
            false
        }
    }

    /**
     * Converts a cursor to an IdentityRecord.
     */
    private fun cursorToIdentityRecord(cursor: Cursor): IdentityRecord? {
        // use closes the cursor on every path, including the early null return and the catch.
        cursor.use { c ->
            if (c.count == 0) return null

            try {
                // The query sorts by timestamp DESC, so the first row is the latest save and any
                // older rows are ignored.
                c.moveToFirst()

                // Read encrypted values
                val encryptedProfileId = c.getString(c.getColumnIndexOrThrow("profile_id"))
                // getColumnIndexOrThrow throws if a column is absent. The outer catch turns that
                // into null.
                val encryptedPartyName = c.getString(c.getColumnIndexOrThrow("party_identification_name"))
                val encryptedPartyNumber = c.getString(c.getColumnIndexOrThrow("party_identification_number"))
                val encryptedPartyType = c.getString(c.getColumnIndexOrThrow("party_identification_type"))

                // Decrypt identity fields
                val profileId = decryptField("profileId", encryptedProfileId)
                // A value that fails to decrypt is returned as stored, not dropped.
                val partyIdentificationName = decryptField("partyIdentificationName", encryptedPartyName)
                val partyIdentificationNumber = decryptField("partyIdentificationNumber", encryptedPartyNumber)
                val partyIdentificationType = decryptField("partyIdentificationType", encryptedPartyType)

                // Decrypt and parse attributes, falling back to empty attributes on failure
                val encryptedAttributes = c.getString(c.getColumnIndexOrThrow("attributes"))
                val attributesMap = try {
                    // A NULL column, as written for an empty map, gives an empty map. Unlike the
                    // identity fields, a decrypt or parse failure here also falls back to an empty
                    // map.
                    val attributesJson = encryptedAttributes?.let { encryptionManager.decrypt(it) }
                    if (attributesJson != null) {
                        // Each value is turned into text with toString. For example, a number 30
                        // from toMap ends up as "30".
                        JSONObject(attributesJson)
                            .toMap()
                            .mapValues { it.value.toString() }
                    } else {
                        emptyMap()
                    }
                } catch (e: Exception) {
                    SdkLogger.Unified.e("IdentityStorageManagerImpl", e) { "Failed to decrypt or parse attributes: ${e.message}, using empty attributes" }
                    emptyMap()
                }

                return IdentityRecord(
                    profileId = profileId,
                    partyIdentificationName = partyIdentificationName,
                    partyIdentificationNumber = partyIdentificationNumber,
                    partyIdentificationType = partyIdentificationType,
                    attributes = attributesMap
                )
            } catch (e: Exception) {
                // Returning null makes getIdentity fall back to the default record.
                SdkLogger.Unified.w("IdentityStorageManagerImpl") { "Failed to parse identity from cursor: ${e.message}" }
                return null
            }
        }
    }

    /**
     * Loads identity from the database.
     */
    private fun loadIdentityRecordFromDb(): IdentityRecord? {
        // A failing query, for example when the table is missing, is logged and treated like an
        // empty table.
        return try {
            val cursor = queryAllIdentities()
            cursorToIdentityRecord(cursor)
        } catch (e: Exception) {
            SdkLogger.Unified.w("IdentityStorageManagerImpl") { "Failed to load identity from database: ${e.message}" }
            null
        }
    }

    /**
     * Creates an empty identity record.
     */
    private fun createDefaultIdentityRecord(): IdentityRecord = IdentityRecord(
        profileId = null,
        partyIdentificationName = null,
        partyIdentificationNumber = null,
        partyIdentificationType = null,
        attributes = emptyMap()
    )

    /**
     * Creates ContentValues for saving identity to database.
     */
    private fun putValues(identity: IdentityRecord): ContentValues = ContentValues().apply {
        // Each field is encrypted on its own. A null field stays null and is stored as SQL NULL.
        put("profile_id", encryptField("profileId", identity.profileId))
        put("party_identification_name", encryptField("partyIdentificationName", identity.partyIdentificationName))
        put("party_identification_number", encryptField("partyIdentificationNumber", identity.partyIdentificationNumber))
        put("party_identification_type", encryptField("partyIdentificationType", identity.partyIdentificationType))
        // This is wall-clock milliseconds. Reads use it to choose the newest row.
        put("timestamp", System.currentTimeMillis())
        put("version", 1)

        // An empty map is stored as NULL rather than "{}". It reads back as an empty map, so the
        // round trip holds.
        val attributesJson = if (identity.attributes.isNotEmpty()) {
            JSONObject(identity.attributes).toString()
        } else {
            null
        }
        // If encryption throws, the plain JSON text is stored instead.
        val encryptedAttributes = attributesJson?.let {
            try {
                encryptionManager.encrypt(it)
            } catch (e: Exception) {
                SdkLogger.Unified.w("IdentityStorageManagerImpl") { "Failed to encrypt attributes, storing unencrypted: ${e.message}" }
                it
            }
        }
        put("attributes", encryptedAttributes)
    }

    /**
     * Queries all identities from the database.
     */
    private fun queryAllIdentities(): Cursor = database.query(
        "identity_storage",
        null, // all columns
        null,
        null,
        null,
        null,
        "timestamp DESC"
    )

    /**
     * Deletes all identities from the database.
     */
    private fun deleteAllIdentities(): Int = database.delete("identity_storage", null, null)

    /**
     * Inserts or replaces identity in the database.
     */
    private fun insertOrReplace(values: ContentValues): Long = database.insertWithOnConflict(
        "identity_storage",
        null,
        values,
        SQLiteDatabase.CONFLICT_REPLACE
    )

    /**
     * Encrypts a field value with logging on failure.
     */
    private fun encryptField(fieldName: String, value: String?): String? {
        // A null value skips encryption and stays null.
        return value?.let {
            try {
                encryptionManager.encrypt(it)
            } catch (e: Exception) {
                SdkLogger.Unified.w("IdentityStorageManagerImpl") { "Failed to encrypt $fieldName, storing unencrypted: ${e.message}" }
                it
            }
        }
    }

    /**
     * Decrypts a field value with fallback to encrypted value on failure.
     */
    private fun decryptField(fieldName: String, encryptedValue: String?): String? {
        // A null column skips decryption and stays null.
        return encryptedValue?.let {
            try {
                encryptionManager.decrypt(it)
            } catch (e: Exception) {
                SdkLogger.Unified.e("IdentityStorageManagerImpl", e) { "Failed to decrypt $fieldName, using encrypted value: ${e.message}" }
                it
            }
        }
    }

    companion object {

        /**
         * CREATE TABLE has no IF NOT EXISTS, so execSQL throws if the table already exists.
         */
        fun initTable(db: SQLiteDatabase) {
            SdkLogger.Unified.d("IdentityStorageManagerImpl") { "Initializing identity_storage table" }
            db.execSQL(CREATE_TABLE_STATEMENT)
        }

        fun dropTable(db: SQLiteDatabase) {
            SdkLogger.Unified.d("IdentityStorageManagerImpl") { "Dropping identity_storage table" }
            // IF EXISTS makes this a no-op when the table is absent.
            db.execSQL("DROP TABLE IF EXISTS identity_storage")
        }

        fun validateTable(db: SQLiteDatabase): Boolean {
            return try {
                // compileStatement only prepares the query without running it. It fails if the
                // table or any listed column is missing, but column types and the id column are
                // not checked.
                db.compileStatement(
                    "SELECT profile_id, party_identification_name, party_identification_number, party_identification_type, attributes, timestamp, version FROM identity_storage"
                ).close()
                true // If we can compile the query, the table structure is valid
            } catch (e: Exception) {
                SdkLogger.Unified.w("IdentityStorageManagerImpl") { "Table identity_storage is invalid: ${e.message}" }
                false
            }
        }
    }
}
