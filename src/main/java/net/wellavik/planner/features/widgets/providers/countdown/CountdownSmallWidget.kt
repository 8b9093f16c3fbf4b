/*
 * Builds the small countdown widget: the base provider's title, date and open-app click, plus a
 * single whole-day count to or since the wedding. The wedding date and sign-in state are read from
 * preferences once per build. After the wedding, the label switches to the married plural set.
 */
package net.wellavik.planner.features.widgets.providers.countdown

import android.content.Context
import android.widget.RemoteViews
import net.wellavik.planner.features.widgets.R
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class CountdownSmallWidget : CountdownWidgetProvider() {

    override val widgetClass = CountdownSmallWidget::class.java
    /**
     * Request code for the open-app PendingIntent, distinct from the medium widget's 72002.
     */
    override val requestCode = 72001
    override val labelRes = R.string.label_small
    override val layoutRes = R.layout.countdown_widget_small
    override val trackingEvent:String = "ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_small+i-set+native', 0, 1);"
    override val openAppExtra = "INTENT_EXTRA_OPEN_APP_FROM_WIDGET_SMALL"
    private var lastViews: RemoteViews? = null

    override fun buildViews(context: Context, appWidgetId: Int): RemoteViews {
        val isAuthenticated = this.isAuthenticated
        val weddingDateSeconds = this.weddingDateSeconds
        val isMarried = isWeddingPast(weddingDateSeconds)
        return createViews(context, isAuthenticated, isMarried, weddingDateSeconds)
            .apply {
                bindDaysText(context, isAuthenticated, isMarried, weddingDateSeconds)
            }
            .also { lastViews = it }
    }

    private fun RemoteViews.bindDaysText(
        context: Context,
        isAuthenticated: Boolean,
        isMarried: Boolean,
        weddingDateSeconds: Long
    ) {
        if (isAuthenticated) {
            val weddingDateEpoch = TimeUnit.SECONDS.toMillis(weddingDateSeconds)
            val currentEpoch = Date().time
            val millisUntilFinish = weddingDateEpoch - currentEpoch
            // convert truncates toward zero and abs drops the sign: 36 hours before or 36 hours
            // after the wedding both show 1.
            val days = abs(
                TimeUnit.DAYS.convert(millisUntilFinish, TimeUnit.MILLISECONDS).toInt()
            )
            bindDaysPlural(
                context = context,
                isMarried = isMarried,
                days = days
            )
            setTextViewText(R.id.days_value, days.toString().toBoldText())
        } else {
            // Signed out, the value shows emptyValue and the label uses quantity 0.
            bindDaysPlural(
                context = context,
                isMarried = isMarried,
                days = null
            )
            setTextViewText(R.id.days_value, emptyValue.toBoldText())
        }
    }

    /**
     * A null count is checked before isMarried, so signed-out users never get the married label.
     */
    private fun RemoteViews.bindDaysPlural(context: Context, isMarried: Boolean, days: Int?) {
        setTextViewText(
            R.id.days_label,
            when {
                days == null -> context.resources.getQuantityString(R.plurals.days_small, 0, 0)
                isMarried -> context.resources.getQuantityString(R.plurals.days_married, days, days)
                else -> context.resources.getQuantityString(R.plurals.days_small, days, days)
            }
        )
    }

    companion object
}
