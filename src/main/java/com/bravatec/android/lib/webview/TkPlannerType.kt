package com.bravatec.android.lib.webview

import android.os.Build
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.events.SymeTecEvent.TkPlanner
import com.bravatec.android.lib.webview.js.events.SymeTecEvent.Type
import com.bravatec.android.lib.webview.js.events.SymeTecEvent.Unified
import com.bravatec.android.lib.webview.js.listeners.TkPlannerFragmentSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkPlannerTrackingSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkwwSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkwwUnifiedSymeTecListener

class TkPlannerType(
    appVersionName: String,
    override val legacySymeTecName: String = "androidAppTKPlannerProxy",
    override val sendCustomHeaders: Boolean
) : TkwwWebViewType(appVersionName) {

    override val appName: String = "tk-planner"

    /**
     * Unlike the planner types above, customerUserId is not sent, only the version and the Android
     * release.
     */
    override fun customHeaders(customerUserId: String): Map<String, String> = mapOf(
        "x-tk-app-users-android" to appVersionName,
        "x-tk-app-users-android-version" to Build.VERSION.RELEASE
    )

    override fun getSymeTecListener(
        type: Type?,
        symeTec: (SymeTecEvent) -> Unit
    ): TkwwSymeTecListener? = when (type) {
        TkPlanner.FRAGMENT -> TkPlannerFragmentSymeTecListener(symeTec)
        TkPlanner.TRACKING -> TkPlannerTrackingSymeTecListener(symeTec)
        Unified -> TkwwUnifiedSymeTecListener(symeTec)
        else -> {
            null
        }
    }
}
