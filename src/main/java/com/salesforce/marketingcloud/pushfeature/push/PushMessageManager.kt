package com.salesforce.marketingcloud.pushfeature.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONArray
import org.json.JSONObject

/** The push feature's public push API: token, on/off switch, incoming messages and listeners. */
abstract class PushMessageManager {
    abstract val isPushEnabled: Boolean
    abstract fun enablePush()
    abstract fun disablePush()
    abstract fun getPushDebugInfo(): JSONObject
    abstract fun getPushEnabledState(): PushStatus
    abstract fun getPushToken(): String?
    abstract fun setPushToken(pushToken: String)

    /** Handles a push payload; false when it is not a Marketing Cloud push. */
    abstract fun handleMessage(pushData: Map<String, String>): Boolean
    abstract fun handleMessage(message: RemoteMessage): Boolean

    abstract fun registerSilentPushListener(listener: SilentPushListener)
    abstract fun unregisterSilentPushListener(listener: SilentPushListener)
    abstract fun registerTokenRefreshListener(listener: PushTokenRefreshListener)
    abstract fun unregisterTokenRefreshListener(listener: PushTokenRefreshListener)

    companion object {
        /** Marketing Cloud marks its pushes with "_sid" = "SFMC". */
        @JvmStatic
        fun isMarketingCloudPush(pushData: Map<String, String>): Boolean = pushData["_sid"] == "SFMC"

        @JvmStatic
        fun isMarketingCloudPush(message: RemoteMessage): Boolean = isMarketingCloudPush(message.data)
    }
}

fun interface SilentPushListener {
    fun onSilentPushReceived(data: Map<String, String>)
}

fun interface PushTokenRefreshListener {
    fun onTokenRefreshed(token: String)
}

/** Lets the app open a URL of a push itself; null falls back to the system browser. */
fun interface UrlHandler {
    fun handleUrl(context: Context, url: String, urlSource: String): PendingIntent?
}

/** Whether pushes are shown: both the app's switch and the system permission must allow it. */
sealed class PushStatus {
    data object Enabled : PushStatus()
    data object DisabledByApp : PushStatus()
    data object BlockedBySystem : PushStatus()

    companion object {
        fun create(isEnabled: Boolean, areSystemPermissionsEnabled: Boolean): PushStatus = when {
            !isEnabled -> DisabledByApp
            !areSystemPermissionsEnabled -> BlockedBySystem
            else -> Enabled
        }
    }
}

internal object PushUtils {
    /** The push set-up of the app: sender id, token and the services that receive FCM messages. */
    fun dumpPushData(context: Context, senderId: String?, token: String?): JSONObject = JSONObject().apply {
        put("senderId", senderId ?: JSONObject.NULL)
        put("hasToken", token != null)
        val services = context.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName),
            PackageManager.GET_RESOLVED_FILTER,
        )
        put("messagingService", JSONArray(services.map {
            JSONObject().put("name", it.serviceInfo.name).put("priority", it.filter?.priority ?: 0)
        }))
    }
}
