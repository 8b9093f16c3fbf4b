package com.bravatec.android.lib.webview

import android.os.Build
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.events.SymeTecEvent.GpPlanner
import com.bravatec.android.lib.webview.js.events.SymeTecEvent.Type
import com.bravatec.android.lib.webview.js.listeners.GpPlannerChatbotSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerLoginSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerModalSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkwwSymeTecListener

/**
 * The three lambdas are read only when headers are built, never at construction.
 */
class GpPlannerType(
    appVersionName: String,
    private val tabPosition: Int? = null,
    private val connectionType: () -> String,
    private val experiments: () -> String,
    private val geoPreferencesId: () -> String
) :
    TkwwWebViewType(appVersionName) {

    override val appName: String = "gp-planner"

    override val legacySymeTecName: String = "androidAppUsersProxy"

    /**
     * Each call invokes the lambdas again, so the headers carry current values, not those from
     * construction.
     */
    override fun customHeaders(customerUserId: String): Map<String, String> = mapOf(
        "x-app-users-android" to appVersionName,
        "x-app-users-android-version" to Build.VERSION.RELEASE,
        "x-app-users-android-customer-user-id" to customerUserId,
        "x-app-pref-geo-ip-id" to geoPreferencesId(),
        "x-app-connection-type" to connectionType(),
        "x-app-exp" to experiments()
    )

    override fun getSymeTecListener(
        type: Type?,
        symeTec: (SymeTecEvent) -> Unit
    ): TkwwSymeTecListener? = when (type) {
        GpPlanner.CHAT_BOT -> GpPlannerChatbotSymeTecListener(symeTec)
        GpPlanner.LOGIN -> GpPlannerLoginSymeTecListener(symeTec)
        // Only the main tab listener receives tabPosition, which may be null.
        GpPlanner.MAIN_TAB -> GpPlannerMainTabSymeTecListener(symeTec, tabPosition)
        GpPlanner.MODAL -> GpPlannerModalSymeTecListener(symeTec)
        else -> {
            null
        }
    }
}
