/*
 * Opens the SDK's internal SQLite database when the component is constructed and builds the
 * identity store on that connection with the encryption manager. init reports success only if the
 * identity table validates, and it turns any thrown exception into a failure status instead of
 * letting it escape. tearDown closes the shared connection, so it should come after all identity
 * storage work.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.salesforce.marketingcloud.sfmcsdk.components.ComponentInitStatus
import com.salesforce.marketingcloud.sfmcsdk.components.SFMCSdkComponent
import com.salesforce.marketingcloud.sfmcsdk.components.encryption.EncryptionManager
import com.salesforce.marketingcloud.sfmcsdk.components.registration.RegistrationIdManager

import org.json.JSONObject

/**
 * SFMC SDK internal storage manager component that manages the SQLite database holding internal SFMC SDK data
 * such as identity data.
 */
class SfmcSdkStorageManager(
    context: Context,
    packageName: String,
    registrationIdManager: RegistrationIdManager,
    dbHelper: SfmcSdkDatabaseHelper =
        SfmcSdkDatabaseHelper(context, packageName, registrationIdManager.registrationId),
    override val encryptionManager: EncryptionManager = EncryptionManager(context, packageName)
) : StorageManager(context, packageName, registrationIdManager), SFMCSdkComponent {

    companion object {
        /** Component name */
        private const val COMPONENT_NAME = "SfmcSdkStorageManager"
    }
    /**
     * This is read during construction, so the database is already open before init runs; init
     * only checks the result.
     */
    private val database: SQLiteDatabase = dbHelper.writableDatabase

    /**
     * This uses this component's connection, so it stops working once tearDown closes the
     * database.
     */
    internal val identityStorageManager: IdentityStorageManager =
        IdentityStorageManagerImpl(database, encryptionManager)

    override fun componentName(): String = COMPONENT_NAME

    override fun componentState(): JSONObject = JSONObject()

    override fun init(): ComponentInitStatus {
        return try {
            // Validate that the database is initialized properly
            if (IdentityStorageManagerImpl.validateTable(database)) {
                ComponentInitStatus.Success(componentName())
            } else {
                ComponentInitStatus.Failure(componentName(), "Identity DB not valid")
            }
        } catch (e: Exception) {
            // A null exception message is replaced by a fixed text, so the failure status always
            // carries a reason.
            ComponentInitStatus.Failure(componentName(), e.message ?: "Unknown error during initialization")
        }
    }

    override fun tearDown() {
        database.close()
    }
}
