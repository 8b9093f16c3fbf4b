/*
 * Opens the mobile app messaging SQLite database through the SDK's base open helper, passing a
 * fixed name and schema version. On first creation it builds the engagement item table and then
 * the registration table inside one transaction. On every writable open it turns on foreign key
 * enforcement. Upgrade and downgrade only log and change no schema.
 */
package com.salesforce.marketingcloud.mobileappmessaging.storage

import android.database.sqlite.SQLiteDatabase
import com.salesforce.marketingcloud.mobileappmessaging.storage.db.EngagementItemDbStorage
import com.salesforce.marketingcloud.mobileappmessaging.storage.db.RegistrationDbStorage
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.components.storage.SFMCSdkSQLiteOpenHelper

/**
 * Open helper for mam SQLite database.
 */

internal class MobileAppMessagingSQLiteOpenHelper(
    components: SFMCSdkComponents
) : SFMCSdkSQLiteOpenHelper(
    DATABASE_NAME,
    DATABASE_VERSION,
    components
) {

    override fun onCreate(db: SQLiteDatabase) {
        SdkLogger.MAM.d(TAG) { "Creating database schema" }

        db.beginTransaction()
        try {
            // Failures are logged and rethrown, so the transaction is not marked successful and no
            // tables are committed.
            try {
                EngagementItemDbStorage.initTable(db)
                RegistrationDbStorage.initTable(db)

                SdkLogger.MAM.d(TAG) { "Database schema created successfully" }
            } catch (e: Exception) {
                SdkLogger.MAM.e(TAG, e) { "An error occurred while creating the database. e: ${e.message}" }
                throw e
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Replaces any inherited downgrade handling, so a version drop only logs and leaves the
     * existing tables as they are.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        SdkLogger.MAM.w(TAG) { "Downgrading database from version $oldVersion to $newVersion" }

        try {
            SdkLogger.MAM.d(TAG) { "Database downgrade completed" }
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Error downgrading database from version $oldVersion to $newVersion" }
            throw e
        }
    }

    override fun onOpen(db: SQLiteDatabase) {
        // SQLite keeps foreign key enforcement per connection and off by default, so it is set
        // again on each open; read-only handles are skipped.
        super.onOpen(db)
        if (!db.isReadOnly) {
            db.execSQL("PRAGMA foreign_keys=ON")
        }
    }

    /**
     * With the version constant at 1 there are no upgrade steps, so this path only logs and alters
     * no tables.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        SdkLogger.MAM.d(
            TAG
        ) { "Upgrading database from version $oldVersion to $newVersion" }

        try {
            SdkLogger.MAM.d(TAG) { "Database upgrade completed successfully" }
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Error upgrading database from version $oldVersion to $newVersion" }
            throw e
        }
    }

    companion object {
        private const val TAG = "MobileAppMessagingSQLiteOpenHelper"
        /**
         * Raising this makes the platform call onUpgrade on existing databases, which currently
         * alters nothing.
         */
        private const val DATABASE_VERSION = 1
        private const val DATABASE_NAME = "mobileappmessaging.db"
    }
}
