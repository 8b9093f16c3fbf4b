/*
 * Turns app events into a Bundle. buildEventBundle writes the event type and application id. For
 * custom app events it also calls buildCustomEventsArray, which removes deprecated events, keeps
 * implicit events only when the fetched app settings allow implicit logging, and writes the rest
 * as JSON. Each method stops early once CrashGuard holds a report for its key, and it reports any
 * throwable instead of rethrowing it.
 */
package app.facebook.events

import android.os.Bundle
import app.crash.CrashGuard
import app.facebook.token.AppEvent
import app.tracking.events.DeprecatedEventFilter
import com.facebook.internal.FetchedAppSettingsManager
import org.json.JSONArray

object AppEventSerializer {
    val TAG: String = EventLogger::class.java.simpleName

    /**
     * Returns false in three cases: no settings come back for the id, CrashGuard already holds a
     * report, or the settings query throws.
     */
    private fun isAutoLoggingEnabled(applicationId: String): Boolean {
        if (CrashGuard.isReported(this)) return false

        try {
            val settings =
                FetchedAppSettingsManager.queryAppSettings(applicationId, false)
            return settings?.supportsImplicitLogging() ?: false
        } catch (t: Throwable) {
            CrashGuard.report(t, this)
            return false
        }
    }

    fun buildCustomEventsArray(
        appEvents: MutableList<AppEvent>,
        applicationId: String,
    ): JSONArray? {
        if (CrashGuard.isReported(this)) return null

        try {
            val array = JSONArray()
            // Filtering runs on a copy, so events removed as deprecated stay in the caller's list.
            val appEventList: MutableList<AppEvent> = ArrayList(appEvents)
            DeprecatedEventFilter.filterDeprecatedEvents(appEventList)

            val isAutoLogging = isAutoLoggingEnabled(applicationId)
            for (appEvent in appEventList) {
                // Explicit events are always kept, and implicit ones only when auto logging is on.
                // For example, three events with one implicit and auto logging off give an array
                // of two.
                if (!appEvent.isImplicit ||
                    (appEvent.isImplicit && isAutoLogging)
                ) {
                    array.put(appEvent.jsonObject)
                }
            }
            return array
        } catch (t: Throwable) {
            CrashGuard.report(t, this)
            return null
        }
    }

    @JvmStatic
    fun buildEventBundle(
        eventType: EventLogger.EventType,
        applicationId: String,
        appEvents: MutableList<AppEvent>,
    ): Bundle? {
        if (CrashGuard.isReported(AppEventSerializer::class.java)) return null

        try {
            val eventBundle = Bundle()
            eventBundle.putString("event", eventType.toString())
            eventBundle.putString(
                "app_id",
                applicationId,
            )

            // Only custom app events get a custom_events entry; other types carry just event and
            // app_id.
            if (EventLogger.EventType.CUSTOM_APP_EVENTS == eventType) {
                val eventsJsonArray = buildCustomEventsArray(appEvents, applicationId)
                // An empty array returns null instead of a bundle with no events, for example when
                // every event is implicit and auto logging is off.
                if (eventsJsonArray!!.length() == 0) {
                    return null
                }

                eventBundle.putString("custom_events", eventsJsonArray.toString())
            }
            return eventBundle
        } catch (t: Throwable) {
            CrashGuard.report(t, AppEventSerializer::class.java)
            return null
        }
    }
}
