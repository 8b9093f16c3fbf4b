package com.salesforce.marketingcloud.sfmcsdk.components.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

/**
 * The SDK core's own database (the identity table), one per package. An upgrade or a downgrade
 * starts the table afresh.
 */
class SfmcSdkDatabaseHelper(
    context: Context,
    packageName: String,
    registrationId: String,
) : SQLiteOpenHelper(context, "sfmcsdk_${packageName}_$registrationId.db", null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        SdkLogger.Unified.d(TAG, null, SchemaCreationStartedLog)
        try {
            IdentityStorageManagerImpl.initTable(db)
            SdkLogger.Unified.d(TAG, null, SchemaCreatedLog)
        } catch (e: Exception) {
            SdkLogger.Unified.e(TAG, e, SchemaCreationFailedLog(e))
            throw e
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        SdkLogger.Unified.d(TAG, null, UpgradeStartedLog(oldVersion, newVersion))
        try {
            recreate(db)
            SdkLogger.Unified.d(TAG, null, UpgradeCompletedLog)
        } catch (e: Exception) {
            SdkLogger.Unified.e(TAG, e, UpgradeFailedLog(oldVersion, newVersion))
        }
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        SdkLogger.Unified.w(TAG, null, DowngradeStartedLog(oldVersion, newVersion))
        try {
            recreate(db)
            SdkLogger.Unified.d(TAG, null, DowngradeCompletedLog)
        } catch (e: Exception) {
            SdkLogger.Unified.e(TAG, e, DowngradeFailedLog(oldVersion, newVersion))
        }
    }

    private fun recreate(db: SQLiteDatabase) {
        IdentityStorageManagerImpl.dropTable(db)
        IdentityStorageManagerImpl.initTable(db)
    }

    companion object {
        private const val TAG = "SfmcSdkDatabaseHelper"
        private const val DATABASE_VERSION = 1
    }
}

/** Database schema creation started logging function object */
private object SchemaCreationStartedLog : Function0<String> {
    /**
     * Message supplier: the text is built only when invoke() is called.
     */
    override fun invoke(): String = "Creating database schema"
}

/** Database schema created successfully logging function object */
private object SchemaCreatedLog : Function0<String> {
    /**
     * Stateless, so one shared object serves every successful creation.
     */
    override fun invoke(): String = "Database schema created successfully"
}

/** Database creation error logging function object */
private class SchemaCreationFailedLog(private val e: Exception) : Function0<String> {
    /**
     * Logs only the exception message, not the stack trace; a null message prints as "null".
     */
    override fun invoke(): String = "An error occurred while creating the database: ${e.message}"
}

/** Database upgrade started logging function object */
private class UpgradeStartedLog(private val oldVersion: Int, private val newVersion: Int) :
    Function0<String> {
    /**
     * Example: (1, 2) gives "Upgrading database from version 1 to 2".
     */
    override fun invoke(): String = "Upgrading database from version $oldVersion to $newVersion"
}

/** Database upgrade completed successfully logging function object */
private object UpgradeCompletedLog : Function0<String> {
    /**
     * Stateless, so one shared object serves every successful upgrade.
     */
    override fun invoke(): String = "Database upgrade completed successfully"
}

/** Database upgrade error logging function object */
private class UpgradeFailedLog(private val oldVersion: Int, private val newVersion: Int) :
    Function0<String> {
    /**
     * Carries only the version pair; the exception text is not part of this message.
     */
    override fun invoke(): String = "Error upgrading database from version $oldVersion to $newVersion"
}

/** Database downgrade started logging function object */
private class DowngradeStartedLog(private val oldVersion: Int, private val newVersion: Int) :
    Function0<String> {
    /**
     * Arguments go old version first, then new; swapping them reverses the logged direction.
     */
    override fun invoke(): String = "Downgrading database from version $oldVersion to $newVersion"
}

/** Database downgrade completed logging function object */
private object DowngradeCompletedLog : Function0<String> {
    /**
     * Stateless completion message, with no version numbers, unlike the start message.
     */
    override fun invoke(): String = "Database downgrade completed"
}

/** Database downgrade error logging function object */
private class DowngradeFailedLog(private val oldVersion: Int, private val newVersion: Int) :
    Function0<String> {
    /**
     * Example: (3, 2) gives "Error downgrading database from version 3 to 2".
     */
    override fun invoke(): String =
        "Error downgrading database from version $oldVersion to $newVersion"
}
