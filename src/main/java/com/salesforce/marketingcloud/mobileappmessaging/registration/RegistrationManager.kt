package com.salesforce.marketingcloud.mobileappmessaging.registration

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
interface RegistrationManager {
    /**
     * Returns the Mobile App Messaging device ID.
     *
     * @return The Mobile App Messaging device ID.
     */
    @Keep
    fun getDeviceId(): String

    /**
     * A [RegistrationEventListener] allows an implementer to trigger actions after a registration response has been received.
     */
    @Keep
    interface RegistrationEventListener {

        /**
         * Notifies the listener when a registration response has been received.
         *
         * @param responseBody JSONObject containing the response
         */
        fun onRegistrationReceived(responseBody: JSONObject)
    }

    /**
     * Registers a [RegistrationEventListener] to be notified when registration events occur.
     *
     * @param listener The [RegistrationEventListener] to be registered.
     */
    @Keep
    fun registerForRegistrationEvents(listener: RegistrationEventListener)

    /**
     * Unregisters a previously registered [RegistrationEventListener].
     *
     * @param listener The [RegistrationEventListener] to be unregistered.
     */
    @Keep
    fun unregisterForRegistrationEvents(listener: RegistrationEventListener)
}
