// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): push delivery
// can't be had here. A push reaches a FirebaseMessagingService as an intent with the action
// "com.google.firebase.MESSAGING_EVENT" and the message's data as string extras (the service's
// onStartCommand hands it to onMessageReceived); the device token is one made up per process.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    /** This installation's push token. */
    val token: Task<String> get() = Tasks.forResult(currentToken)

    fun deleteToken(): Task<Void?> {
        currentToken = newToken()
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @Volatile
        private var currentToken = newToken()

        private fun newToken() = "stand-in-token-" + UUID.randomUUID()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** A push message: its data and when it was sent. */
class RemoteMessage(private val bundle: Bundle) {

    val data: Map<String, String>
        get() = bundle.keySet()
            .filter { !it.startsWith("google.") && it != "from" && it != "collapse_key" }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()

    val sentTime: Long get() = bundle.getLong("google.sent_time", 0L)

    val messageId: String? get() = bundle.getString("google.message_id")

    val from: String? get() = bundle.getString("from")

    class Builder(to: String) {
        private val bundle = Bundle().apply { putString("google.to", to) }

        fun addData(key: String, value: String) = apply { bundle.putString(key, value) }
        fun setData(data: Map<String, String>) = apply { data.forEach { (key, value) -> bundle.putString(key, value) } }
        fun setMessageId(id: String) = apply { bundle.putString("google.message_id", id) }
        fun setSentTime(millis: Long) = apply { bundle.putLong("google.sent_time", millis) }
        fun build() = RemoteMessage(Bundle(bundle))
    }
}

/** Receives pushes and token changes; a push arrives through [onStartCommand]. */
abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_MESSAGING_EVENT) {
            onMessageReceived(RemoteMessage(intent.extras ?: Bundle()))
        } else if (intent?.action == ACTION_NEW_TOKEN) {
            intent.getStringExtra("token")?.let { onNewToken(it) }
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
        const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
    }
}
