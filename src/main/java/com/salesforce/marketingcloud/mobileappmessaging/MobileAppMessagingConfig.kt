/*
 * Holds the credentials and settings for the mobile app messaging module and starts that module
 * when the host SDK calls init. The constructor is private, so callers fill a Builder, which
 * rejects missing or blank string settings before an instance is made. init first records the
 * app's package name, version and label and stores the context, then passes itself to
 * MobileAppMessaging.init. The callback hands the module to the ready listener only when the
 * status is usable and an instance exists, and otherwise logs the failure.
 */
package com.salesforce.marketingcloud.mobileappmessaging

import android.content.Context
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleReadyListener
import com.salesforce.marketingcloud.sfmcsdk.modules.mam.MamModuleConfig

data class MobileAppMessagingConfig private constructor(
    override val moduleApplicationId: String,
    val tenantId: String,
    val accessToken: String,
    val endpointUrl: String,
    val analyticsEnabled: Boolean
) : MamModuleConfig(moduleApplicationId) {

    /**
     * These are set during init, not in the constructor, so reading them earlier throws
     * UninitializedPropertyAccessException; as non-constructor properties they are also left out
     * of the data class equals and hashCode.
     */
    internal lateinit var appName: String
    internal lateinit var appPackageName: String
    internal lateinit var appVersionName: String
    internal lateinit var context: Context

    override fun init(
        context: Context,
        components: SFMCSdkComponents,
        listener: ModuleReadyListener
    ) {
        // This runs before the config is handed to MobileAppMessaging.init, so the app fields are
        // already filled when that call receives this object.
        updateApplicationInfo(context)
        this.context = context

        // Initialize the MobileAppMessaging SDK with the provided credentials
        MobileAppMessaging.init(
            context = context,
            config = this,
            components = components
        ) { initializationStatus ->
            if (initializationStatus.isUsable) {
                SdkLogger.MAM.d("MobileAppMessagingConfig") { "MobileAppMessaging initialized successfully" }
                
                // Notify the listener that the module is ready
                val mobileAppMessaging = MobileAppMessaging.getInstance()
                // If no instance is available, the listener is never told the module is ready and
                // nothing is logged.
                if (mobileAppMessaging != null) {
                    listener.ready(mobileAppMessaging)
                }
            } else {
                // On this path the listener is not notified; the message reads "null" when no
                // exception was recorded.
                SdkLogger.MAM.e("MobileAppMessagingConfig") { "MobileAppMessaging initialization failed: ${initializationStatus.unrecoverableException?.message}" }
            }
        }
    }

    override fun notifyReady() {
        MobileAppMessaging.notifyReady()
    }

    private fun updateApplicationInfo(context: Context) {
        appPackageName = context.packageName
        // A versionName of "1.2" with versionCode 5 yields "1.2 : 5"; any exception, such as a
        // missing package, stores the literal text "null" instead.
        appVersionName = try {
            context.packageManager.getPackageInfo(appPackageName, 0).run {
                "$versionName : $versionCode"
            }
        } catch (e: Exception) {
            "null"
        }
        appName = try {
            context.packageManager.getApplicationLabel(context.applicationInfo).toString()
        } catch (e: Exception) {
            "null"
        }
    }

    /**
     * Lists only the constructor properties; the lateinit app fields are not included.
     */
    override fun toString(): String {
        return "MobileAppMessagingConfig(moduleApplicationId=$moduleApplicationId, tenantId=$tenantId, accessToken=$accessToken, endpointUrl=$endpointUrl, analyticsEnabled=$analyticsEnabled)"
    }

    companion object {
        /**
         * Kotlin-style entry point: the block sets values on a fresh Builder, and build then
         * validates them, so a missing field fails here.
         */
        @JvmStatic
        fun build(block: Builder.() -> Unit): MobileAppMessagingConfig {
            return Builder().apply(block).build()
        }

        /**
         * Returns an unvalidated Builder for step-by-step or Java use; checks happen only when its
         * build is called.
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }

    class Builder {
        private var moduleApplicationId: String? = null
        private var tenantId: String? = null
        private var accessToken: String? = null
        private var endpointUrl: String? = null
        /**
         * The only optional setting; it defaults to false and is never validated.
         */
        private var analyticsEnabled: Boolean = false

        fun moduleApplicationId(moduleApplicationId: String) = apply { this.moduleApplicationId = moduleApplicationId }
        fun tenantId(tenantId: String) = apply { this.tenantId = tenantId }
        fun accessToken(accessToken: String) = apply { this.accessToken = accessToken }
        fun endpointUrl(endpointUrl: String) = apply { this.endpointUrl = endpointUrl }
        fun analyticsEnabled(analyticsEnabled: Boolean) = apply { this.analyticsEnabled = analyticsEnabled }

        /**
         * Each string is checked twice, so null gives "is required" and empty or whitespace gives
         * "cannot be blank". For example, a tenantId of "  " fails with "tenantId cannot be
         * blank". The first failing require throws IllegalArgumentException.
         */
        fun build(): MobileAppMessagingConfig {
            require(moduleApplicationId != null) { "moduleApplicationId is required" }
            require(!moduleApplicationId.isNullOrBlank()) { "moduleApplicationId cannot be blank" }
            require(tenantId != null) { "tenantId is required" }
            require(!tenantId.isNullOrBlank()) { "tenantId cannot be blank" }
            require(accessToken != null) { "accessToken is required" }
            require(!accessToken.isNullOrBlank()) { "accessToken cannot be blank" }
            require(endpointUrl != null) { "endpointUrl is required" }
            require(!endpointUrl.isNullOrBlank()) { "endpointUrl cannot be blank" }

            // The !! are needed because smart casts do not apply to mutable properties; the checks
            // above already ensure they are non-null.
            return MobileAppMessagingConfig(
                moduleApplicationId = moduleApplicationId!!,
                tenantId = tenantId!!,
                accessToken = accessToken!!,
                endpointUrl = endpointUrl!!,
                analyticsEnabled = analyticsEnabled
            )
        }
    }
}
