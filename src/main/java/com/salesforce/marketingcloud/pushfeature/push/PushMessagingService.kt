package com.salesforce.marketingcloud.pushfeature.push

import android.content.Context
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

/**
 * Receives messages and token updates from FCM and forwards them to the push feature's
 * push message manager.
 */
class PushMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "PushMessagingService"
    }

    /**
     * Will be called by the FirebaseMessagingService when a message is received.
     * The message is handed to the push message manager.
     *
     * @param message Remote message received
     */
    override fun onMessageReceived(message: RemoteMessage) {
        // The "_m" value is used only in this log line; a message without that key still reaches
        // the push message manager.
        val messageId = message.data["_m"] ?: "Unknown Message"
        SdkLogger.Push.d(TAG) { "onMessageReceived() for MessageID: '$messageId'" }
        PushFeature.requestSdk { sdk ->
            sdk.pushMessageManager.handleMessage(message)
        }
    }

    /**
     * Will be called when a push token refresh occurs with data needed for SDK operation.
     *
     * @param token the new FCM token
     */
    override fun onNewToken(token: String) {
        // Only the first 6 characters of the token are logged, so the full token never appears in
        // logs. A shorter token is logged whole.
        SdkLogger.Push.d(TAG) { "onNewToken: FCM token received: ${token.take(6)}..." }
        // The service itself is passed as the context, but tokenRefresh does not use it.
        tokenRefresh(this, token)
    }

    /**
     * Forwards the new token to the push message manager.
     *
     * @param context The calling context (not used)
     * @param token The new FCM token to be registered with the push message manager
     */
    internal fun tokenRefresh(context: Context, token: String) {
        SdkLogger.Push.d(TAG) { "Token refresh initiated" }
        PushFeature.requestSdk { sdk ->
            sdk.pushMessageManager.setPushToken(token)
        }
    }
}
