/*
 * Holds the push feature module's settings and starts the module from them. A Builder, reached
 * through builder() or toBuilder(), requires notification customization options and rejects a
 * blank sender ID. init checks the sender ID again, starts PushFeature with this config, and hands
 * the ModuleReadyListener either the PushFeature instance or null. equals and hashCode compare the
 * listener and URL handler by reference, not by value.
 */
package com.salesforce.marketingcloud.pushfeature.config

import android.content.Context
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationManager.ShouldShowNotificationListener
import com.salesforce.marketingcloud.pushfeature.push.UrlHandler
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleReadyListener
import com.salesforce.marketingcloud.sfmcsdk.modules.pushfeature.PushFeatureModuleConfig

/**
 * Because equals and hashCode are written out below, they replace the data-class versions, while
 * copy and componentN still cover only these four constructor properties.
 */
data class PushFeatureConfig(
    @JvmField val senderId: String?,
    @JvmField val notificationCustomizationOptions: NotificationCustomizationOptions,
    @JvmField val shouldShowNotificationListener: ShouldShowNotificationListener?,
    @JvmField val urlHandler: UrlHandler?
) : PushFeatureModuleConfig() {

    companion object {
        private const val TAG = "PushFeatureConfig"

        @JvmStatic
        fun builder(): Builder = Builder()
    }

    /**
     * Validates the current configuration to ensure the senderId, if provided, is not blank.
     * @throws IllegalArgumentException if configuration is invalid
     */
    private fun validateConfiguration() {
        // senderId is optional (can be null), but if provided, cannot be blank
        senderId?.let {
            // A blank value such as "  " throws IllegalArgumentException here; inside init that
            // lands in the outer catch, so the listener receives null.
            require(it.isNotBlank()) { "senderId cannot be blank if provided" }
        }
        SdkLogger.Push.d(TAG) { "Configuration validation passed" }
    }

    // Listeners and handlers are compared by identity; the module application ID is included.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushFeatureConfig) return false
        return moduleApplicationId == other.moduleApplicationId &&
            senderId == other.senderId &&
            notificationCustomizationOptions == other.notificationCustomizationOptions &&
            shouldShowNotificationListener === other.shouldShowNotificationListener &&
            urlHandler === other.urlHandler
    }

    override fun hashCode(): Int {
        // Mirrors equals field for field, using identityHashCode for the two reference-compared
        // fields so equal configs always hash alike; a null field adds 0.
        var result = moduleApplicationId.hashCode()
        result = 31 * result + (senderId?.hashCode() ?: 0)
        result = 31 * result + notificationCustomizationOptions.hashCode()
        result = 31 * result + (shouldShowNotificationListener?.let { System.identityHashCode(it) } ?: 0)
        result = 31 * result + (urlHandler?.let { System.identityHashCode(it) } ?: 0)
        return result
    }

    /**
     * Initialize the Push Feature module.
     */
    override fun init(
        context: Context,
        components: SFMCSdkComponents,
        listener: ModuleReadyListener
    ) {
        try {
            SdkLogger.Push.d(TAG) { "Initializing Push Feature Module with application ID: $moduleApplicationId" }
            // Repeats the Builder's sender ID check because the public constructor lets a config
            // skip build().
            validateConfiguration()

            // The listener is answered from this trailing callback, with its status, rather than
            // after PushFeature.init returns.
            PushFeature.init(
                context = context,
                config = this,
                sdkComponents = components
            ) { cloudPageStatus ->
                SdkLogger.Push.d(TAG) { "PushFeature initialization completed with status: $cloudPageStatus" }
                // Guards the callback body separately, since the outer try only covers code
                // running during the init call itself.
                try {
                    // An unusable status yields ready(null) after logging the unrecoverable
                    // exception's message, which may print as null.
                    if (cloudPageStatus.isUsable) {
                        val pushFeature = PushFeature.getInstance()
                        SdkLogger.Push.d(TAG) { "PushFeature module is ready" }
                        listener.ready(pushFeature)
                    } else {
                        SdkLogger.Push.e(TAG) {
                            "PushFeature initialization failed: ${cloudPageStatus.unrecoverableException?.message}"
                        }
                        listener.ready(null)
                    }
                } catch (e: Exception) {
                    SdkLogger.Push.e(TAG, e) { "Failed to get PushFeature instance after initialization" }
                    listener.ready(null)
                }
            }
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Failed to initialize Push Feature Module" }
            // On every failure path shown, the listener still gets a call, with null, so a caller
            // waiting on ready is not left waiting.
            listener.ready(null)
        }
    }

    /**
     * Notify that the module is ready.
     */
    override fun notifyReady() {
        // Only forwards to PushFeature and does not use this config.
        PushFeature.notifyReady()
    }

    /**
     * Copies all four values into a fresh Builder, so a caller can change one setting and build a
     * new config while this one stays as it is.
     */
    fun toBuilder() = Builder(this)

    /**
     * Both constructors are internal, so code outside the module gets a Builder only through
     * builder() or toBuilder().
     */
    class Builder internal constructor() {
        private var senderId: String? = null
        private var notificationCustomizationOptions: NotificationCustomizationOptions? = null
        private var shouldShowNotificationListener: ShouldShowNotificationListener? = null
        private var urlHandler: UrlHandler? = null

        internal constructor(config: PushFeatureConfig) : this() {
            this.senderId = config.senderId
            this.notificationCustomizationOptions = config.notificationCustomizationOptions
            this.shouldShowNotificationListener = config.shouldShowNotificationListener
            this.urlHandler = config.urlHandler
        }

        fun setSenderId(senderId: String?) = apply { this.senderId = senderId }

        fun setNotificationCustomizationOptions(notificationCustomizationOptions: NotificationCustomizationOptions) =
            apply { this.notificationCustomizationOptions = notificationCustomizationOptions }

        fun setShouldShowNotificationListener(shouldShowNotificationListener: ShouldShowNotificationListener?) =
            apply { this.shouldShowNotificationListener = shouldShowNotificationListener }

        fun setUrlHandler(urlHandler: UrlHandler?) =
            apply { this.urlHandler = urlHandler }

        fun build(): PushFeatureConfig {
            // Throws IllegalStateException, not the IllegalArgumentException validateConfiguration
            // uses, when the options were never set.
            checkNotNull(notificationCustomizationOptions) { "notificationCustomizationOptions == null" }

            senderId?.let {
                // Null passes; "" or "   " throws IllegalStateException, so a blank sender ID
                // never reaches the constructor through build().
                check(it.isNotBlank()) { "The senderId cannot be empty if provided." }
            }

            return PushFeatureConfig(
                senderId = senderId,
                notificationCustomizationOptions = notificationCustomizationOptions!!,
                shouldShowNotificationListener = shouldShowNotificationListener,
                urlHandler = urlHandler
            )
        }
    }
}
