/*
 * Keeps process-wide event rules loaded from a settings JSON string and applies them to outgoing
 * events. Events flagged as deprecated are removed from a list, and other listed events have named
 * parameters stripped from their parameter map. enableFiltering must run first, because both
 * filters return unchanged until the flag is set. Every entry point stops once CrashGuard holds a
 * report for this class, and reports any Throwable it catches.
 */
package app.tracking.events

import app.crash.CrashGuard
import settings.SdkSettings
import com.facebook.g_2
import com.facebook.internal.b_2
import com.facebook.internal.c_2
import app.facebook.token.AppEvent
import org.json.JSONArray
import org.json.JSONObject

object DeprecatedEventFilter {
    /**
     * Set before loading, so it stays true even if loading returns early or fails, and the filters
     * then apply whatever rules exist.
     */
    private var enabled = false
    private val deprecatedRules: MutableList<DeprecatedEventRule> = ArrayList()
    private val deprecatedEventNames: MutableSet<String> = HashSet()

    @JvmStatic
    fun enableFiltering() {
        if (CrashGuard.isReported(DeprecatedEventFilter::class.java)) {
            return
        }

        try {
            enabled = true
            loadDeprecatedEvents()
        } catch (e: Throwable) {
            CrashGuard.report(e, DeprecatedEventFilter::class.java)
        }
    }

    @JvmStatic
    fun stripDeprecatedParams(parameters: MutableMap<String, String>, eventName: String) {
        if (CrashGuard.isReported(DeprecatedEventFilter::class.java)) {
            return
        }

        try {
            if (!enabled) {
                return
            }
            // Keys are copied so that removing entries from parameters does not disturb iterating
            // over them. For example, for an event whose rule lists ["a"], parameters {a, b}
            // become {b}.
            val keySet: MutableList<String> = ArrayList(parameters.keys)
            for (rule in ArrayList(deprecatedRules)) {
                if (rule.eventName != eventName) {
                    continue
                }
                for (key in keySet) {
                    if (rule.deprecatedParams.contains(key)) {
                        parameters.remove(key)
                    }
                }
            }
        } catch (e: Throwable) {
            CrashGuard.report(e, DeprecatedEventFilter::class.java)
        }
    }

    @JvmStatic
    fun filterDeprecatedEvents(events: MutableList<AppEvent>) {
        if (CrashGuard.isReported(DeprecatedEventFilter::class.java)) {
            return
        }

        try {
            if (!enabled) {
                return
            }
            // Removing through the iterator is the way to drop elements while looping without a
            // ConcurrentModificationException.
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val appEvent = iterator.next()
                if (deprecatedEventNames.contains(appEvent.name)) {
                    iterator.remove()
                }
            }
        } catch (e: Throwable) {
            CrashGuard.report(e, DeprecatedEventFilter::class.java)
        }
    }

    @Synchronized
    private fun loadDeprecatedEvents() {
        if (CrashGuard.isReported(this)) {
            return
        }
        try {
            // Loading stops here when the settings lookup yields null, and below when its events
            // string is null or empty.
            val settings: b_2 = c_2.u(g_2.m(), false) ?: return
            val eventsSetting = settings.q()
            if (eventsSetting == null || eventsSetting.isEmpty()) {
                return
            }
            val events = JSONObject(eventsSetting)
            // Only the rule list is reset; names already in deprecatedEventNames remain from any
            // earlier load.
            deprecatedRules.clear()
            val iter: Iterator<String> = events.keys()
            while (iter.hasNext()) {
                val eventName = iter.next()
                val eventObject: JSONObject = events.getJSONObject(eventName) ?: continue
                // An event marked is_deprecated_event is dropped whole and gets no rule. Otherwise
                // a rule is added whose parameter list stays empty unless deprecated_param is
                // present.
                val isDeprecatedEvent = eventObject.optBoolean("is_deprecated_event")
                if (isDeprecatedEvent) {
                    deprecatedEventNames.add(eventName)
                } else {
                    val deprecatedParamsArray: JSONArray? = eventObject.optJSONArray("deprecated_param")
                    val deprecatedParams: MutableList<String> = ArrayList<String>()
                    val rule = DeprecatedEventRule(eventName, deprecatedParams)
                    if (deprecatedParamsArray != null) {
                        rule.deprecatedParams = SdkSettings.jsonArrayToList(deprecatedParamsArray)
                    }
                    deprecatedRules.add(rule)
                }
            }
        } catch (ignored: Exception) {
        } catch (e: Throwable) {
            CrashGuard.report(e, this)
        }
    }

    private class DeprecatedEventRule(val eventName: String, var deprecatedParams: List<String>)
}
