/*
 * Web-view configuration for the "gp-planner" app. It takes three supplier functions for
 * connection type, experiments and geo-preference id, and customHeaders calls them whenever
 * headers are built. getJavascriptProxyListener maps each GpPlanner event type to its own listener
 * and returns null for any other type.
 */
package com.bravatec.android.lib.webview

import android.os.Build
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent.GpPlanner
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent.Type
import com.bravatec.android.lib.webview.js.listeners.GpPlannerChatbotJavascriptProxyListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerLoginJavascriptProxyListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabJavascriptProxyListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerModalJavascriptProxyListener
import com.bravatec.android.lib.webview.js.listeners.TkwwJavascriptProxyListener

class GpPlannerType(
    appVersionName: String,
    private val tabPosition: Int? = null,
    private val connectionType: () -> String,
    private val experiments: () -> String,
    private val geoPreferencesId: () -> String
) :
    TkwwWebViewType(appVersionName) {

    override val appName: String = "gp-planner"

    override val legacyJavascriptProxyName: String = "androidAppUsersProxy"

    /**
     * The three suppliers are called on every call, not cached, so each header map holds the
     * values current at that moment.
     */
    override fun customHeaders(customerUserId: String): Map<String, String> = mapOf(
        "x-app-users-android" to appVersionName,
        "x-app-users-android-version" to Build.VERSION.RELEASE,
        "x-app-users-android-customer-user-id" to customerUserId,
        "x-app-pref-geo-ip-id" to geoPreferencesId(),
        "x-app-connection-type" to connectionType(),
        "x-app-exp" to experiments()
    )

    override fun getJavascriptProxyListener(
        type: Type?,
        jsListener: (JavascriptProxyEvent) -> Unit
    ): TkwwJavascriptProxyListener? = when (type) {
        GpPlanner.CHAT_BOT -> GpPlannerChatbotJavascriptProxyListener(jsListener)
        GpPlanner.LOGIN -> GpPlannerLoginJavascriptProxyListener(jsListener)
        // Only the main-tab listener receives tabPosition, which is null when the type was built
        // without one.
        GpPlanner.MAIN_TAB -> GpPlannerMainTabJavascriptProxyListener(jsListener, tabPosition)
        GpPlanner.MODAL -> GpPlannerModalJavascriptProxyListener(jsListener)
        else -> {
            // A null type, or a type outside GpPlanner, gets no listener, so callers must handle a
            // null result.
            null
        }
    }
}
