/*
 * Builds Android notifications for incoming push messages. setupNotificationBuilder first defers
 * to an optional app-supplied builder and falls back to the default path when none is given or it
 * throws. The default path picks a channel id, lets getDefaultBuilder apply icons, text or media,
 * rich features and sound, then attaches a tap intent that goes through
 * NotificationManager.redirectIntentForAnalytics. The companion holds stateless helpers that each
 * mutate the one builder passed in, and their call order decides which style and icons win. It
 * also holds the two public channel creators, which return fixed ids.
 */
package com.salesforce.marketingcloud.pushfeature.notifications

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.provider.Settings
import android.text.TextUtils
import android.webkit.URLUtil

import androidx.core.app.NotificationCompat

import com.salesforce.marketingcloud.pushfeature.R
import com.salesforce.marketingcloud.pushfeature.media.MediaProvider
import com.salesforce.marketingcloud.pushfeature.push.IntentProvider
import com.salesforce.marketingcloud.pushfeature.push.RichFeatureRenderer
import com.salesforce.marketingcloud.pushfeature.util.Utils
import com.salesforce.marketingcloud.pushmodels.NotificationMessage
import com.salesforce.marketingcloud.pushmodels.exceptions.BadMediaException
import com.salesforce.marketingcloud.pushmodels.exceptions.PushException
import com.salesforce.marketingcloud.pushmodels.rich.RichFeatures
import com.salesforce.marketingcloud.pushmodels.rich.buttons.RichButtonTemplate
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

/**
 * Implements NotificationBuilder itself, so it can be used wherever a builder is expected. All
 * three providers are optional; a null provider means the built-in default is used for that step.
 * smallIconResId is only applied when it is greater than zero.
 */
open class NotificationCustomizer(
    val smallIconResId: Int,
    private val openIntentProvider: NotificationManager.NotificationLaunchIntentProvider?,
    private val notificationBuilder: NotificationManager.NotificationBuilder?,
    private val channelIdProvider: NotificationManager.NotificationChannelIdProvider?
) : NotificationManager.NotificationBuilder {

    @Throws(PushException::class)
    override fun setupNotificationBuilder(
        context: Context,
        message: NotificationMessage
    ): NotificationCompat.Builder {
        // Stays null when there is no custom builder or when the custom builder throws; either
        // case sends control to the default path below.
        var builder: NotificationCompat.Builder? = null

        notificationBuilder?.run {
            try {
                builder = setupNotificationBuilder(context, message)
            } catch (e: Exception) {
                // Any exception from the app's builder is logged and swallowed rather than
                // propagated, so a faulty override still yields a notification.
                SdkLogger.Push.e(TAG, e) { "Custom notification builder threw an exception.  Using default notification builder." }
            }
        }

        if (builder == null) {
            builder = getDefaultBuilder(
                context,
                message,
                getNotificationChannelId(context, message),
                smallIconResId
            )

            // A content intent is attached only on the default path. A builder returned by the
            // app's own builder is passed through untouched and gets no analytics redirect.
            getNotificationOpenIntent(context, message)?.apply {
                builder!!.setContentIntent(
                    NotificationManager.redirectIntentForAnalytics(
                        context,
                        this,
                        message,
                        true
                    )
                )
            }
        }

        // Not null at this point, because the default branch always assigns a builder when the
        // custom one did not.
        return builder!!
    }

    @SuppressLint("NewApi")
    private fun getNotificationChannelId(context: Context, message: NotificationMessage): String {
        // A provider exception is logged and turned into null, so the built-in default channel is
        // used instead of failing the notification.
        var channelId = channelIdProvider?.run {
            try {
                getNotificationChannelId(context, message)
            } catch (e: Exception) {
                SdkLogger.Push.e(TAG, e) { "Exception thrown while app determined channel id for notification " +
                        "message." }
                null
            }
        }

        return channelId ?: createNotificationChannel(context, false)
    }

    @SuppressLint("NewApi")
    private fun getForegroundNotificationChannelId(
        context: Context,
        message: NotificationMessage
    ): String {
        // Same provider fallback as getNotificationChannelId, except that the fallback creates the
        // silent foreground channel rather than the default one.
        var channelId = channelIdProvider?.run {
            try {
                getNotificationChannelId(context, message)
            } catch (e: Exception) {
                SdkLogger.Push.e(TAG, e) { "Exception thrown while app determined channel id for notification " +
                        "message." }
                null
            }
        }

        return channelId ?: createForegroundNotificationChannel(context, false)
    }

    private fun getNotificationOpenIntent(
        context: Context,
        message: NotificationMessage
    ): PendingIntent? {

        try {
            // The return inside run exits the whole method. Whatever the provider yields,
            // including null, is used as is, so a null result does not fall back to the launch
            // intent below.
            openIntentProvider?.run {
                return getNotificationPendingIntent(context, message)
            }
        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException, which is logged as a missing mutability flag, falls
            // through to the default launch intent; any other provider exception propagates to the
            // caller.
            SdkLogger.Push.e(TAG, e) { "Missing FLAG_IMMUTABLE or FLAG_MUTABLE flag in PendingIntent" }
        }

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent. Utils may
        // add the immutable flag on top of it.
        var flags = Utils.appendImmutableFlagIfApplicable(PendingIntent.FLAG_UPDATE_CURRENT)
        var intent: PendingIntent? = null

        // When the package has no launchable activity, intent stays null and the notification is
        // shown without a tap action.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.run {
            val messageIntent = NotificationManager.addMessage(this, message)
            // Uses the notification id as the request code, so two messages with different ids get
            // separate PendingIntents, while a repeated id updates the earlier one's extras.
            intent = PendingIntent.getActivity(
                context,
                message.notificationId,
                messageIntent,
                flags
            )
        }

        return intent
    }

    companion object {
        private const val TAG = "NotificationCustomizer"

        private fun setupBasicIcons(
            context: Context,
            builder: NotificationCompat.Builder,
            smallIconResId: Int
        ) {
            // An applicationInfo.icon of 0 means no app icon resource is set, so the large icon is
            // left unset.
            if (context.applicationInfo.icon > 0) {
                builder.setLargeIcon(
                    BitmapFactory.decodeResource(
                        context.resources,
                        context.applicationInfo.icon
                    )
                )
            }

            // A non-positive id is skipped, leaving the builder without a small icon unless rich
            // features supply one later.
            if (smallIconResId > 0) {
                builder.setSmallIcon(smallIconResId)
            }
        }

        /**
         * Returns the alert text only when no media style was applied, so the caller knows whether
         * a BigTextStyle may still be set. It returns null when a BigPictureStyle is already in
         * place.
         */
        private fun setupContent(
            message: NotificationMessage,
            builder: NotificationCompat.Builder
        ): String? {

            message.title?.run {
                builder.setContentTitle(this)
            }
            var hasMedia = false
            var alertText: String? = message.alert

            // If the media download fails, hasMedia stays false. For example, a bad mediaUrl with
            // a blank mediaAltText keeps the original alert, sets a BigTextStyle here, and makes
            // the method return that alert.
            try {
                hasMedia = setupMediaContent(message, builder, alertText)
            } catch (e: BadMediaException) {
                SdkLogger.Push.e(TAG, e) { "Unable to load notification image ${message.mediaUrl}" }

                // The alt text must have at least one non-whitespace character to replace the
                // alert; null or blank keeps message.alert.
                if (message.mediaAltText?.trim()?.isNotEmpty() == true) {
                    alertText = message.mediaAltText

                    SdkLogger.Push.d(TAG) { "Using mediaAltText as alert text" }
                } else {
                    SdkLogger.Push.d(TAG) { "mediaAltText is null or blank, keep original alert text" }
                }

                builder.setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(alertText)
                        .setBigContentTitle(message.title)
                )
            } finally {
                // Runs in finally so the text and ticker are set even after a media failure. They
                // then carry the alt text when it was substituted.
                builder.setContentText(alertText)
                builder.setTicker(alertText)
            }

            builder.setOnlyAlertOnce(true)
            builder.setAutoCancel(true)

            return if (hasMedia) {
                null
            } else {
                alertText
            }
        }

        /**
         * Throws BadMediaException from the bitmap fetch, which setupContent catches. A null or
         * empty mediaUrl returns false without touching the style.
         */
        @Throws(BadMediaException::class)
        private fun setupMediaContent(
            message: NotificationMessage,
            builder: NotificationCompat.Builder,
            alertText: String?
        ): Boolean {

            return if (!TextUtils.isEmpty(message.mediaUrl)) {

                var bitmap = message.mediaUrl?.let { MediaProvider.getBitmapFromURL(it) }

                // The summary text is the original alert passed in, not any alt text, since the
                // substitution only happens after a failure.
                builder.setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .setSummaryText(alertText)
                )

                true
            } else {
                false
            }
        }

        private fun setupRichFeatureButtons(
            context: Context,
            message: NotificationMessage,
            richFeatures: RichFeatures,
            builder: NotificationCompat.Builder
        ) {
            // Buttons are added only when the template passes shouldRenderSystemButtons. Each item
            // becomes one action with icon 0, its title text as label, and a PendingIntent
            // carrying the button's actions, identifier and label under the BUTTON_CLICK action
            // string.
            richFeatures.buttons
                ?.takeIf { RichButtonTemplate.shouldRenderSystemButtons(it) }
                ?.let { richButtonTemplate ->
                    val intentProvider = IntentProvider(context, message)
                    richButtonTemplate.items.forEach { richButton ->
                        val buttonLabel = richButton.title?.text
                        builder.addAction(
                            NotificationCompat.Action(
                                0,
                                buttonLabel,
                                intentProvider.getActionPendingIntent(
                                    richButton.actions?.toTypedArray(),
                                    "com.salesforce.marketingcloud.notifications.BUTTON_CLICK",
                                    richButton.identifier,
                                    buttonLabel
                                )
                            )
                        )
                    }
                }
        }
        
        private fun setupRichFeatureIcons(
            context: Context,
            richFeatures: RichFeatures,
            builder: NotificationCompat.Builder
        ) {
            // A rich large icon overrides the app icon set in setupBasicIcons, and a rich small
            // icon overrides smallIconResId.
            richFeatures.largeIcon?.apply { 
                setupRichFeatureLargeIcon(context, this, builder)
            }
            
            richFeatures.smallIcon?.apply { 
                builder.setSmallIcon(MediaProvider.getDrawableRes(context, this))
            }
        }

        private fun setupRichFeatureLargeIcon(
            context: Context,
            richFeatureLargeIcon: String,
            builder: NotificationCompat.Builder
        ) {
            // A valid URL is downloaded and scaled to fit a square of the
            // mcsdk_push_large_icon_size dimension. Anything else is treated as a drawable
            // resource name resolved through MediaProvider.
            if (URLUtil.isValidUrl(richFeatureLargeIcon)) {
                try {
                    val size =  context.resources.getDimensionPixelSize(R.dimen.mcsdk_push_large_icon_size)
                    MediaProvider.getBitmapFromURL(richFeatureLargeIcon).apply {
                        val resizedBitmap = MediaProvider.scaleBitmapToFit(this, size, size)
                        builder.setLargeIcon(resizedBitmap)
                    }
                } catch (e: BadMediaException) {
                    // On a failed download the error is only logged, so any large icon set earlier
                    // stays on the builder.
                    SdkLogger.Push.e(TAG, e) { "Unable to load notification large icon: $richFeatureLargeIcon" }
                }
            } else {
                val drawableId =
                    MediaProvider.getDrawableRes(context, richFeatureLargeIcon)
                BitmapFactory.decodeResource(
                    context.resources,
                    drawableId
                ).apply {
                    builder.setLargeIcon(this)
                }
            }
        }
        
        /**
         * Icons and buttons are applied first and RichFeatureRenderer.render last, so the renderer
         * acts on a builder that already has them.
         */
        private fun setupRichFeatures(
            context: Context,
            message: NotificationMessage,
            builder: NotificationCompat.Builder
        ) {
            message.richFeatures?.apply {
                SdkLogger.Push.d(TAG) { "Applying rich features to notification: ${message.id}" }

                setupRichFeatureIcons(context, this, builder)
                setupRichFeatureButtons(context, message, this, builder)
                RichFeatureRenderer.render(context, message, builder)
            }
        }

        private fun setupSound(context: Context,
                               message: NotificationMessage,
                               builder: NotificationCompat.Builder) {
            // A sound value matching none of the three cases, including null, leaves the builder's
            // sound untouched.
            when (message.sound) {
                NotificationMessage.Sound.DEFAULT -> {
                    builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    SdkLogger.Push.d(TAG) { "Default sound was set for notification." }
                }

                NotificationMessage.Sound.CUSTOM -> {
                    // For CUSTOM, the named sound is resolved through MediaProvider with the
                    // system default notification URI passed in as well. A missing soundName makes
                    // the notification silent rather than using the default.
                    message.soundName?.run {
                        SdkLogger.Push.d(TAG) { "Custom sound was set for notification." }
                        builder.setSound(
                            MediaProvider.getCustomSoundUri(
                                context,
                                this,
                                Settings.System.DEFAULT_NOTIFICATION_URI
                            )
                        )
                    }
                        ?: run {
                            builder.setSound(null)
                            SdkLogger.Push.d(TAG) { "message.soundName was null." }
                        }
                }

                NotificationMessage.Sound.NONE -> {
                    builder.setSound(null)
                    SdkLogger.Push.d(TAG) { "No sound was set for notification." }
                }

                else -> {}
            }
        }

        /**
         * Returns the fixed foreground channel id on every API level but only creates the channel
         * on Android O and later. It creates it when the channel is missing, or again when
         * forceRecreate is true.
         */
        fun createForegroundNotificationChannel(
            context: Context,
            forceRecreate: Boolean
        ): String {

            var channelId = "com.salesforce.pushfeature.DEFAULT_FOREGROUND_CHANNEL"

            if (Utils.isAtLeastO) {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                        as android.app.NotificationManager?

                notificationManager?.run {
                    if (getNotificationChannel(channelId) == null || forceRecreate) {
                        NotificationChannel(
                            channelId,
                            context.getString(
                                R.string.mcsdk_foreground_notification_channel_name
                            ),
                            android.app.NotificationManager.IMPORTANCE_DEFAULT
                        ).apply {
                            // This channel is configured without lights, vibration, badge or
                            // sound, and with private lockscreen visibility.
                            enableLights(false)
                            enableVibration(false)
                            setShowBadge(false)
                            setSound(null, null)
                            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                        }.run {
                            createNotificationChannel(this)
                        }
                    }
                }
            }

            return channelId
        }

        /**
         * Works like createForegroundNotificationChannel with its own fixed id. This channel shows
         * a badge and sets no sound, so the channel's default sound is left in place.
         */
        fun createNotificationChannel(context: Context, forceRecreate: Boolean): String {

            var channelId = "com.salesforce.pushfeature.DEFAULT_CHANNEL"

            if (Utils.isAtLeastO) {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                        as android.app.NotificationManager?

                notificationManager?.run {
                    if (getNotificationChannel(channelId) == null || forceRecreate) {
                        NotificationChannel(
                            channelId,
                            context.getString(R.string.mcsdk_default_notification_channel_name),
                            android.app.NotificationManager.IMPORTANCE_DEFAULT
                        ).apply {
                            enableLights(false)
                            enableVibration(false)
                            setShowBadge(true)
                            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                        }.run {
                            createNotificationChannel(this)
                        }
                    }
                }
            }

            return channelId
        }

        /**
         * Order matters here. setupContent may set a BigPictureStyle or a BigTextStyle before rich
         * features run, and the BigTextStyle below is applied only when there are no rich features
         * and no media. Sound is set last.
         */
        fun getDefaultBuilder(
            context: Context,
            message: NotificationMessage,
            channelName: String,
            smallIconResId: Int
        ): NotificationCompat.Builder {
            val builder = NotificationCompat.Builder(context, channelName)
            setupBasicIcons(context, builder, smallIconResId)

            val alert = setupContent(message, builder)

            // When rich features exist, the BigTextStyle fallback is skipped even if an alert was
            // returned, leaving the style to the rich feature path.
            if (message.richFeatures != null) {
                setupRichFeatures(context, message, builder)
            } else if (alert != null) {
                builder.setStyle(
                    NotificationCompat.BigTextStyle().bigText(alert)
                        .setBigContentTitle(message.title)
                )
            }

            setupSound(context, message, builder)

            return builder
        }
    }
}
