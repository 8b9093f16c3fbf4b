/*
 * Web-view configuration for the "tk-planner" app. Callers may override the legacy proxy name and
 * must state whether custom headers are sent. Both are constructor overrides of TkwwWebViewType
 * properties. Event types map to fragment, tracking or unified listeners, and any other type gives
 * null.
 */
package com.bravatec.android.lib.webview

import android.os.Build
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent.TkPlanner
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent.Type
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent.Unified
import com.bravatec.android.lib.webview.js.listeners.TkPlannerFragmentJavascriptProxyListener
import com.bravatec.android.lib.webview.js.listeners.TkPlannerTrackingJavascriptProxyListener
import com.bravatec.android.lib.webview.js.listeners.TkwwJavascriptProxyListener
import com.bravatec.android.lib.webview.js.listeners.TkwwUnifiedJavascriptProxyListener

class TkPlannerType(
    appVersionName: String,
    override val legacyJavascriptProxyName: String = "androidAppTKPlannerProxy",
    override val sendCustomHeaders: Boolean
) : TkwwWebViewType(appVersionName) {

    override val appName: String = "tk-planner"

    /**
     * customerUserId is accepted but not sent: only the app version and the Android release go
     * into the headers.
     */
    override fun customHeaders(customerUserId: String): Map<String, String> = mapOf(
        "x-tk-app-users-android" to appVersionName,
        "x-tk-app-users-android-version" to Build.VERSION.RELEASE
    )

    override fun getJavascriptProxyListener(
        type: Type?,
        jsListener: (JavascriptProxyEvent) -> Unit
    ): TkwwJavascriptProxyListener? = when (type) {
        TkPlanner.FRAGMENT -> TkPlannerFragmentJavascriptProxyListener(jsListener)
        TkPlanner.TRACKING -> TkPlannerTrackingJavascriptProxyListener(jsListener)
        // Unified is compared as a single value rather than as a TkPlanner member.
        Unified -> TkwwUnifiedJavascriptProxyListener(jsListener)
        else -> {
            // A null type, or any type not matched above, gives no listener.
            null
        }
    }
}
