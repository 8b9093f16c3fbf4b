/*
 * Builds the medium countdown widget by adding months, days and hours to or since the wedding
 * date, plus a background image, on top of the base provider's title, date and open-app click.
 * Sign-in state and wedding date are read from preferences once per build and passed down, so
 * every bind step sees the same values. The background loads through Glide into an
 * AppWidgetTarget, which pushes the bitmap to the widget on its own after buildViews has returned.
 * Signed-in users without a stored photo get an edit-profile button.
 */
package net.wellavik.planner.features.widgets.providers.countdown

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.target.AppWidgetTarget
import com.bumptech.glide.request.transition.Transition
import com.bravatec.android.lib.android.extensions.isValid
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import net.wellavik.planner.features.widgets.R
import java.util.Calendar
import java.util.concurrent.TimeUnit

class CountdownMediumWidget : CountdownWidgetProvider() {

    override val widgetClass = CountdownMediumWidget::class.java
    /**
     * Request code for the open-app PendingIntent; differing from the small widget's 72001 keeps
     * the two open-app intents apart, since PendingIntent matching ignores extras.
     */
    override val requestCode = 72002
    override val layoutRes = R.layout.countdown_widget_medium
    /**
     * JavaScript call passed unchanged to trackInWebView when the first instance of this widget
     * class is added.
     */
    override val trackingEvent:String = "ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_medium+i-set+native', 0, 1);"
    override val labelRes = R.string.label_medium
    override val openAppExtra = "INTENT_EXTRA_OPEN_APP_FROM_WIDGET_MEDIUM"
    private var lastViews: RemoteViews? = null

    /**
     * Read from the UserInfo preferences on every access; null or empty means no custom
     * background.
     */
    private val userBackgroundPhoto: String?
        get() = preferences.getString("UserInfo", "user_background_photo")

    /**
     * Copies the preference-backed getters into locals, because each getter reads preferences
     * again and the title, date and countdown must agree.
     */
    override fun buildViews(context: Context, appWidgetId: Int): RemoteViews {
        val isAuthenticated = this.isAuthenticated
        val weddingDateSeconds = this.weddingDateSeconds
        return createViews(context, isAuthenticated, isWeddingPast(weddingDateSeconds), weddingDateSeconds)
            .apply {
                bindCountdown(context, isAuthenticated, weddingDateSeconds)
                bindBackground(context, appWidgetId, isAuthenticated)
            }
            .also { lastViews = it }
    }

    private fun RemoteViews.bindCountdown(
        context: Context,
        isAuthenticated: Boolean,
        weddingDateSeconds: Long
    ) {
        // Orders the two dates so the difference is never negative, giving the same kind of
        // numbers before and after the wedding.
        val weddingDate =
            Calendar.getInstance().apply {
                timeInMillis = TimeUnit.SECONDS.toMillis(weddingDateSeconds)
            }
        val today = Calendar.getInstance()
        val earlierDate: Calendar
        val laterDate: Calendar
        if (today.before(weddingDate)) {
            earlierDate = today
            laterDate = weddingDate
        } else {
            earlierDate = weddingDate
            laterDate = today
        }

        // Months are fixed 30-day blocks, not calendar months, and toDays truncates: 75 days and 5
        // hours apart gives 2 months, 15 days and hours 5 (always 0..23), shown as "05".
        val daysRemaining =
            TimeUnit.MILLISECONDS.toDays(laterDate.timeInMillis - earlierDate.timeInMillis).toInt()
        val months = daysRemaining / 30
        val days = daysRemaining % 30
        val hours = (TimeUnit.HOURS.convert(
            laterDate.timeInMillis - earlierDate.timeInMillis,
            TimeUnit.MILLISECONDS
        ) % TimeUnit.DAYS.toHours(1)).toInt()

        // Pads 0..9 to two digits: 5 becomes "05", zero "00".
        fun Int.format(): String = if (this in 0..9) "0$this" else this.toString()

        // Signed-out users see emptyValue in all three slots, while the plural labels are still
        // chosen from the computed numbers.
        val monthsText = if (isAuthenticated) months.toString() else emptyValue
        val daysText = if (isAuthenticated) days.toString() else emptyValue
        val hoursText = if (isAuthenticated) hours.format() else emptyValue

        setTextViewText(R.id.months_value, monthsText.toBoldText())
        setTextViewText(R.id.days_value, daysText.toBoldText())
        setTextViewText(R.id.hours_value, hoursText.toBoldText())

        bindPluralText(
            context = context,
            months = months,
            days = days,
            hours = hours
        )
    }

    /**
     * Signed in with a photo loads that photo; signed in without one loads the default image and
     * shows the edit-profile button; signed out loads the default image and hides the button.
     */
    private fun RemoteViews.bindBackground(context: Context, appWidgetId: Int, isAuthenticated: Boolean) {
        if (isAuthenticated) {
            val userBackgroundPhoto = this@CountdownMediumWidget.userBackgroundPhoto
            if (!userBackgroundPhoto.isNullOrEmpty()) {
                bindAuthImage(context, userBackgroundPhoto, appWidgetId)
                // Returns before bindEditProfileClick, so this path never makes the button visible
                // itself.
                return
            }
            bindDefaultImage(context, appWidgetId)
            bindEditProfileClick(context)
        } else {
            bindDefaultImage(context, appWidgetId)
            setViewVisibility(R.id.edit_profile, View.GONE)
        }
    }

    private fun RemoteViews.bindEditProfileClick(context: Context) {
        setViewVisibility(R.id.edit_profile, View.VISIBLE)
        val intent = Intent(context, destinationActivity).apply {
            putExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", true)
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request code 0 with FLAG_UPDATE_CURRENT: each bind reuses the same edit-profile
        // intent, so earlier widgets keep a working one.
        setOnClickPendingIntent(
            R.id.edit_profile, PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * Loads the photo, or the placeholder resource when the photo is null, centre-cropped to a
     * square of widget_image_size pixels with only the top-right and bottom-right corners rounded.
     * Nothing happens when isValid() on the application context is false. The load is
     * asynchronous, so the bitmap reaches the widget through WidgetImageTarget.
     */
    private fun RemoteViews.loadImage(
        context: Context,
        appWidgetId: Int,
        userBackgroundPhoto: String?,
        placeholder: Int?
    ) {
        if (context.applicationContext.isValid()) {
            val imageSize = context.resources.getDimensionPixelSize(R.dimen.widget_image_size)
            val radius = context.resources.getDimension(R.dimen.widget_image_radius)
            val glideRequest = Glide
                .with(context.applicationContext)
                .asBitmap()
                .load(userBackgroundPhoto ?: placeholder)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .transform(
                    CenterCrop(),
                    GranularRoundedCorners(0f, radius, radius, 0f)
                )
                .override(imageSize, imageSize)
                .dontAnimate()

            glideRequest.into(
                WidgetImageTarget(
                    views = this,
                    context = context.applicationContext,
                    viewId = R.id.background_image,
                    appWidgetId = *intArrayOf(appWidgetId)
                )
            )
        }
    }

    /**
     * Lets Glide's AppWidgetTarget set the bitmap on viewId and update the listed widget, then
     * sets edit_profile to GONE on the same RemoteViews object.
     */
    private class WidgetImageTarget(
        private val views: RemoteViews,
        context: Context,
        viewId: Int,
        vararg appWidgetId: Int
    ) : AppWidgetTarget(context, viewId, views, *appWidgetId) {

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            super.onResourceReady(resource, transition)
            views.setViewVisibility(R.id.edit_profile, View.GONE)
        }
    }

    /**
     * If starting the load throws, falls back to the default image and the edit-profile button;
     * failures Glide reports later show its error drawable instead.
     */
    private fun RemoteViews.bindAuthImage(context: Context, userBackgroundPhoto: String, appWidgetId: Int) =
        try {
            loadImage(context, appWidgetId, userBackgroundPhoto, R.drawable.placeholder)
        } catch (throwable: Throwable) {
            bindDefaultImage(context, appWidgetId)
            bindEditProfileClick(context)
        }

    /**
     * An exception thrown while starting the load is swallowed, and this call leaves the
     * background unset.
     */
    private fun RemoteViews.bindDefaultImage(context: Context, appWidgetId: Int) =
        try {
            loadImage(context, appWidgetId, null, R.drawable.placeholder)
        } catch (throwable: Throwable) {
        }

    /**
     * Each label takes its plural form from its own number; a null number uses quantity 0 and
     * formats 0.
     */
    private fun RemoteViews.bindPluralText(
        context: Context,
        months: Int?,
        days: Int?,
        hours: Int?
    ) {
        setTextViewText(
            R.id.months_label,
            if (months == null) {
                context.resources.getQuantityString(R.plurals.months, 0, 0)
            } else {
                context.resources.getQuantityString(R.plurals.months, months, months)
            }
        )
        setTextViewText(
            R.id.days_label,
            if (days == null) {
                context.resources.getQuantityString(R.plurals.days, 0, 0)
            } else {
                context.resources.getQuantityString(R.plurals.days, days, days)
            }
        )
        setTextViewText(
            R.id.hours_label,
            if (hours == null) {
                context.resources.getQuantityString(R.plurals.hours, 0, 0)
            } else {
                context.resources.getQuantityString(R.plurals.hours, hours, hours)
            }
        )
    }

    companion object
}
