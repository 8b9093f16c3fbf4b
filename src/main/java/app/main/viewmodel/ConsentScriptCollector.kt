/*
 * For each consent JavaScript string a flow emits, injects the script into the tracking web view,
 * reloads that web view, and then dispatches OpenProfile on the screen state stream.
 */
package app.main.viewmodel

import android.util.Log
import app.launcher.action.LauncherAction
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.flow.FlowCollector

internal class ConsentScriptCollector(
    private val viewModel: MainViewModelImpl
) : FlowCollector<String> {
    override suspend fun emit(value: String) {

        Log.d(
            "OneTrustPlanner",
            "Setting Consent Javascript from MainViewModelImpl to all webview: $value"
        )
        viewModel.analyticsUtils.trackInWebView(javascript = value)
        // The reload runs after injection, and the profile action follows only once both calls
        // return.
        viewModel.analyticsUtils.reloadTrackingWebView()
        viewModel.dispatchAction(stateStream = viewModel.screenStateStream, action = LauncherAction.OpenProfile)
    }
}
