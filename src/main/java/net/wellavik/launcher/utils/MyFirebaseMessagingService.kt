/*
 * Receives Firebase Cloud Messaging pushes and new tokens, and turns them into notifications,
 * badge counts, URL resolution or a heartbeat call. Marketing Cloud pushes go to that SDK. Every
 * other push is read as a string map whose missing keys default to empty strings. That map is then
 * routed by its "I" value and by whether the app process is in the foreground. The foreground flag
 * is kept by registering the service as a process lifecycle observer in onCreate and removing it
 * in onDestroy. Default messages end either in a heartbeat request or in a notification whose
 * large icon Glide may first load on the main thread.
 */
package net.wellavik.launcher.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.auth.api.AuthApiProvider
import me.leolin.shortcutbadger.ShortcutBadger
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.bravatec.android.lib.android.extensions.areNotificationsEnabled
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.isValid
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.utils.UsersChannelUtils.getUsersChannelId
import net.wellavik.launcher.utils.UsersChannelUtils.getUsersChannelName
import net.wellavik.launcher.utils.UsersChannelUtils.randomCode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import token.FirebaseTokenManager
import resources.ColorDimenIds
import resources.DrawableIds
import resources.PlaceholderResource
import timber.log.Timber

class MyFirebaseMessagingService : FirebaseMessagingService(), LifecycleObserver, KoinComponent {

    /**
     * Log tag shared by the push logging below.
     */
    private val tag = "PUSH_NOTIFICATIONS"
    /**
     * Written by the lifecycle callbacks and read when routing messages. It starts false, but
     * adding the observer replays ON_START if the process is already started.
     */
    private var isForeground = false

    private val tokenService: FirebaseTokenManager by inject()
    private val heartbeatService: AuthApiProvider by inject()
    private val leadService: WebUrlHandler by inject()
    private val preferencesProvider: PreferencesProvider by inject()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForegroundStart() {
        isForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onForegroundStop() {
        isForeground = false
    }

    override fun onCreate() {
        super.onCreate()
        // Registering here lets the process lifecycle drive isForeground while this service
        // instance lives. onDestroy removes the observer so it is not kept after the service ends.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Marketing Cloud pushes skip all the handling below. Any error the SDK throws while
        // handling one is printed and swallowed.
        if (PushMessageManager.isMarketingCloudPush(remoteMessage)) {
            Timber.d("SFMC push notification received")

            PushFeature.requestSdk {
                try {
                    it.pushMessageManager.handleMessage(remoteMessage)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        } else {
            // Messages carrying the "af-uinstall-tracking" key are dropped without a notification.
            val data = remoteMessage.data.takeUnless {
                it.containsKey("af-uinstall-tracking")
            } ?: return

            val idLead = data["I"]
            // Missing keys are read as empty strings
            val params = data.withDefault { "" }
            when {
                isLeadPush(idLead) -> {
                    handleLeadMessage(params)
                }
                !isForeground -> {
                    handleDefaultMessage(params)
                }
            }
        }
    }

    /**
     * Null and empty both count as no lead.
     */
    private fun isLeadPush(idLead: String?) =
        idLead != null && !TextUtils.isEmpty(idLead)

    /**
     * The badge update and URL resolution run even in the foreground. The notification is added
     * only in the background and passes the same checks as a default message.
     */
    private fun handleLeadMessage(data: Map<String, String>?) {
        val url = data?.getValue("U")
        updateBadgeFromData(data)
        // resolveUrlAsync runs in a coroutine on the main dispatcher; with no "U" key it receives
        // an empty string.
        CoroutineScope(Dispatchers.Main).launch {
            leadService.resolveUrlAsync(this@MyFirebaseMessagingService, url)
        }
        if (!isForeground) {
            handleDefaultMessage(data)
        }
    }


    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Empty tokens are ignored; others go to the token manager together with the auth API it
        // uses.
        if (!TextUtils.isEmpty(token)) {
            Timber
                .tag("DEVICE_TOKEN")
                .d("Calling handleToken from onNewToken: %s", token)

            tokenService.handleToken(token, heartbeatService.authApi)
        }
    }

    /**
     * Because the map defaults missing keys to "", a missing key and an empty value are treated
     * alike. The title is not checked, so a push carrying only a title shows nothing.
     */
    private fun allFieldsNull(
        message: String?,
        urlHideBar: String?,
        avatar: String?,
        sp: String?
    ) = message.isNullOrEmpty() && urlHideBar.isNullOrEmpty() && avatar.isNullOrEmpty() && sp.isNullOrEmpty()

    private fun handleDefaultMessage(data: Map<String, String>?) {
        Timber
            .tag("DEVICE_TOKEN")
            .d("onMessageReceived")

        val title = data?.getValue("title")
        val message = data?.getValue("message")
        val url = data?.getValue("U")
        val avatar = data?.getValue("A")
        val sp = data?.getValue("SP")
        // For example, SP "true" or "TRUE" gives true and a heartbeat. "yes" gives false, and an
        // absent SP gives null; both lead to a normal notification.
        val isSP = if (!sp.isNullOrEmpty()) sp.toBoolean() else null

        if (allFieldsNull(message, url, avatar, sp)) {
            return
        }

        Timber.tag(tag).d("Title: $title")
        Timber.tag(tag).d("Message: $message")
        Timber.tag(tag).d("UrlHideBar: $url")
        Timber.tag(tag).d("Avatar: $avatar")

        if (data?.getValue("af-uinstall-tracking")
                ?.compareTo("true") == 0
        ) {
            return
        }

        when (isSP) {
            true -> sendHeartbeatNotification()
            false, null -> showSimpleNotification(title, message, url, avatar)
        }
    }

    private fun showSimpleNotification(
        title: String?,
        message: String?,
        url: String?,
        avatar: String?
    ) {

        // Without an avatar the notification is shown at once. With one, it is shown only from the
        // Glide callbacks, after the load succeeds or fails.
        if (!avatar.isNullOrEmpty()) {
            // Glide's into() must be called on the main thread, so the load is posted to the main
            // looper.
            val handler = Handler(applicationContext.mainLooper)
            handler.post {
                loadImageInto(
                    this,
                    avatar,
                    object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            showNotification(title, message, url, resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) = Unit

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)

                            //At this point locally we have not avatar in cache and/or dowloaded so load without avatar
                            showNotification(title, message, url, null)
                        }
                    }
                )
            }
        } else {
            //There is not 'avatar' on push so load without avatar
            showNotification(title, message, url, null)
        }
    }

    private fun showNotification(
        title: String?,
        message: String?,
        url: String?,
        bitmap: Bitmap?
    ) {
        // Nothing is posted when notifications are disabled for the app.
        if (areNotificationsEnabled()) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val notification = buildNotification(title, message, url, bitmap)

            val channel = NotificationChannel(
                getUsersChannelId(),
                getUsersChannelName(),
                NotificationManager.IMPORTANCE_HIGH
            )

            // Creating a channel that already exists leaves it unchanged, so this only ensures the
            // channel exists before notify, which Android 8 and later require.
            notificationManager.createNotificationChannel(channel)
            notificationManager.notify(randomCode(), notification)
        }
    }

    private fun sendHeartbeatNotification() {
        // Without a stored token no heartbeat is sent.
        val token = preferencesProvider.getString(
            key = "sharedPreferencesToken"
        )

        if (token != null) {
            CoroutineScope(Dispatchers.Main).launch {
                // Failures are only logged; the exception is neither rethrown nor retried.
                try {
                    heartbeatService.authApi.sendHeartbeat(token, "8.30.0")
                    Timber.tag(tag).d("success heartbeat")
                } catch (e: Throwable) {
                    Timber.tag(tag).d("failure heartbeat")
                }
            }
        }
    }

    private fun buildNotification(
        title: String?,
        message: String?,
        url: String?,
        bitmap: Bitmap?
    ): Notification {
        // A tap action is attached only when the push has a non-empty URL.
        val resultIntent = if (!url.isNullOrEmpty()) {
            createPendingIntent(url)
        } else {
            //There is no url on push so we will not implement onClick action
            null
        }


        val notificationBuilder =
            NotificationCompat.Builder(applicationContext, getUsersChannelId())
                .setSmallIcon(DrawableIds.notificationIcon)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))

        notificationBuilder.setColor(applicationContext.color(ColorDimenIds.notificationColor))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)

        resultIntent?.let { intent ->
            notificationBuilder.setContentIntent(intent)
        }

        // Title and text are set only when non-empty, so they are left unset rather than blank.
        if (!TextUtils.isEmpty(title)) {
            notificationBuilder.setContentTitle(title)
        }
        if (!TextUtils.isEmpty(message)) {
            notificationBuilder.setContentText(message)
        }
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap)
        }

        return notificationBuilder.build()
    }

    private fun createPendingIntent(url: String): PendingIntent {
        val intent = Intent(this, MainActivity::class.java)
        // SINGLE_TOP reuses MainActivity if it is already on top, and the URL arrives through the
        // "URL" extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("URL", url)
        // FLAG_ONE_SHOT lets the intent fire only once, and FLAG_IMMUTABLE keeps its extras from
        // being altered by whoever sends it.
        return PendingIntent.getActivity(
            this,
            randomCode(),
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * For example, a "Badge" of "3" sets the count to 3, while "0" or a negative number clears it.
     * A missing key yields "", whose NumberFormatException is swallowed, so the badge stays as it
     * was.
     */
    private fun updateBadgeFromData(data: Map<String, String>?) {
        try {
            val badge = data?.getValue("Badge")
            badge?.let { updateBadge(it.toInt()) }
        } catch (e: Exception) {
            // ignored
        }
    }

    fun updateBadge(counter: Int) {
        if (applicationContext != null) {
            if (counter > 0) {
                ShortcutBadger.applyCount(applicationContext, counter)
            } else {
                ShortcutBadger.removeCount(applicationContext)
            }
        }
    }

    companion object {

        /**
         * No load starts when the context is not valid or the avatar is empty. In that case the
         * target gets no callback, so the notification that waits on it is not shown.
         */
        fun loadImageInto(
            service: MyFirebaseMessagingService,
            Avatar: String?,
            target: CustomTarget<Bitmap>
        ) {
            if (!service.applicationContext.isValid()) return

            if (!Avatar.isNullOrEmpty()) {
                Glide.with(service.applicationContext)
                    .asBitmap()
                    .load(Avatar)
                    .placeholder(PlaceholderResource.placeholder)
                    .into(target)
            }
        }
    }
}
