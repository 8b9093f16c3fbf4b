/*
 * Base for the countdown home-screen widgets: subclasses supply the layout, label, request code,
 * tracking event and buildViews, while this class handles the widget lifecycle and the shared
 * views. On update it keeps only the ids registered for widgetClass and pushes buildViews for
 * each. A per-class WidgetAdded preference makes the tracking event fire on the first add and
 * resets once the last instance is deleted. createViews fills in the title, wedding date and
 * open-app click before subclasses bind their countdown.
 */
package net.wellavik.planner.features.widgets.providers.countdown

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.RemoteViews
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.planner.features.widgets.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

abstract class CountdownWidgetProvider :
    AppWidgetProvider(),
    KoinComponent {

    val analyticsUtils: AnalyticsUtils by inject()
    val destinationActivity: Class<out Activity> by inject(named("widgetDestinationActivity"))
    val preferences: PreferencesProvider by inject()
    /**
     * Shown in place of every number while the user is signed out.
     */
    val emptyValue: String = "- -"

    /**
     * Wedding date in epoch seconds; every read goes to preferences, so builds copy it once.
     */
    protected val weddingDateSeconds: Long get() = preferences.getLong("UserInfo", "user_wedding_date")
    protected val isAuthenticated: Boolean
        get() = preferences.getBoolean("UserInfo", "user_auth", false)
    /**
     * Keyed per subclass, e.g. "CountdownSmallWidget_isAdded", so small and medium widgets track
     * separately.
     */
    protected val isWidgetAdded: Boolean
        get() = preferences.getBoolean(
            "WidgetAdded",
            "${widgetClass.simpleName}$SUFFIX_IS_ADDED",
            false
        )

    abstract val widgetClass: Class<*>
    protected abstract val layoutRes: Int
    abstract val requestCode: Int
    protected abstract val labelRes: Int
    protected abstract val openAppExtra: String
    protected abstract val trackingEvent: String

    protected abstract fun buildViews(context: Context, appWidgetId: Int): RemoteViews

    fun String.toBoldText(): SpannableStringBuilder =
        SpannableStringBuilder(this).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

    /**
     * Each filtered id gets its own buildViews call, so one update can build several RemoteViews.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        filterWidgetIds(appWidgetIds, appWidgetManager, context)
            .forEach { appWidgetId ->
                appWidgetManager.updateAppWidget(
                    appWidgetId,
                    buildViews(context, appWidgetId)
                )
            }
    }

    /**
     * Runs when the first instance of this provider appears; the flag prevents a repeat event
     * while it stays set.
     */
    override fun onEnabled(context: Context) {
        if (!isWidgetAdded) {
            analyticsUtils.trackInWebView(trackingEvent)
            setWidgetAdded(isAdded = true)
        }
    }

    /**
     * Clears the flag only when no instance of widgetClass remains, so adding one later tracks
     * again.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetsAvailable = appWidgetManager.getAppWidgetIds(
            ComponentName(context, widgetClass)
        )
        if (appWidgetsAvailable.isEmpty()) {
            setWidgetAdded(isAdded = false)
        }
    }

    /**
     * Creates a fresh RemoteViews on every call; subclasses bind their countdown onto the result.
     */
    protected fun createViews(
        context: Context,
        isAuthenticated: Boolean,
        isMarried: Boolean,
        weddingDateSeconds: Long
    ): RemoteViews =
        RemoteViews(context.packageName, layoutRes).apply {
            bindTitle(context, isAuthenticated, isMarried)
            bindDate(context, isAuthenticated, isMarried, weddingDateSeconds)
            bindOpenAppClick(context)
        }

    /**
     * Compares whole seconds and counts the exact wedding second as past: with now at 1000 s, a
     * date of 1000 gives true and 1001 gives false.
     */
    protected fun isWeddingPast(weddingDateSeconds: Long): Boolean {
        val weddingDateEpoch = weddingDateSeconds
        val currentEpoch =
            TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().timeInMillis)
        return weddingDateEpoch <= currentEpoch
    }

    private fun setWidgetAdded(isAdded: Boolean) {
        preferences.putBoolean(
            "WidgetAdded",
            "${widgetClass.simpleName}$SUFFIX_IS_ADDED",
            isAdded
        )
    }

    /**
     * intersect drops ids not registered for widgetClass, as well as duplicates: [3, 7, 7, 9]
     * against registered {3, 7} yields {3, 7}.
     */
    private fun filterWidgetIds(
        appWidgetIds: IntArray,
        appWidgetManager: AppWidgetManager,
        context: Context
    ): Set<Int> {
        val thisWidget = ComponentName(context, widgetClass)
        val allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
        return appWidgetIds.intersect(allWidgetIds.toSet())
    }

    private fun RemoteViews.bindTitle(
        context: Context,
        isAuthenticated: Boolean,
        isMarried: Boolean
    ) {
        // The subclass label appears only after the wedding for signed-in users; everyone else
        // gets the default title.
        val title = if (isAuthenticated && isMarried) {
            context.getString(labelRes)
        } else {
            context.getString(R.string.title_default)
        }
        setTextViewText(R.id.title, title.toBoldText())
    }

    /**
     * After the wedding the date row is hidden. Before it, signed-in users see the date in the
     * device locale's medium format, and signed-out users see an underlined placeholder.
     */
    private fun RemoteViews.bindDate(
        context: Context,
        isAuthenticated: Boolean,
        isMarried: Boolean,
        weddingDateSeconds: Long
    ) = if (isAuthenticated && isMarried) {
        setViewVisibility(R.id.date, View.GONE)
    } else {
        setViewVisibility(R.id.date, View.VISIBLE)
        val date = if (isAuthenticated) {
            DateFormat.getDateInstance(DateFormat.MEDIUM)
                .format(Date(TimeUnit.SECONDS.toMillis(weddingDateSeconds)))
        } else {
            val text = context.getString(R.string.date_placeholder)

            SpannableStringBuilder(text).apply {
                setSpan(UnderlineSpan(), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

        setTextViewText(R.id.date, date)
    }

    /**
     * With FLAG_IMMUTABLE alone, an existing PendingIntent with the same request code and a
     * matching intent is returned unchanged. Extras are ignored in that match, so requestCode is
     * what separates the subclasses.
     */
    private fun RemoteViews.bindOpenAppClick(context: Context) {
        val intent =
            Intent(context, destinationActivity).apply {
                action = Intent.ACTION_VIEW
                addCategory(Intent.CATEGORY_DEFAULT)
                putExtra(openAppExtra, true)
                flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        setOnClickPendingIntent(
            R.id.open_app, PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    companion object {

        private const val SUFFIX_IS_ADDED = "_isAdded"

        /**
         * Builds an update broadcast listing every id currently registered for clazz; sending it
         * makes that provider's onUpdate rebuild them all.
         */
        fun createUpdateIntent(context: Context, clazz: Class<*>): Intent =
            Intent(context, clazz).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(ComponentName(context, clazz))
                )
            }
    }
}
