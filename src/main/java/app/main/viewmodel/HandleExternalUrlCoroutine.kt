/*
 * Decides how an external URL is opened. The URL manager may map it to another location, and on
 * the main thread either an external-activity open or an intent send is dispatched. Any failure,
 * such as a malformed URL, falls back to opening the original string externally.
 */
package app.main.viewmodel

import app.launcher.action.LauncherAction
import java.net.URL
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HandleExternalUrlCoroutine(url: String, viewModel: MainViewModelImpl) {
    try {
        val urlObj = URL(url)
        val replacedUrl = viewModel.urlManager.getLocation(url = urlObj)

        withContext(context = Dispatchers.Main) {
            val action = if (urlObj.path == replacedUrl?.path) {
                LauncherAction.OpenWithExternalActivity(urlString = replacedUrl?.toString() ?: url)
            } else {
                // A null mapping cannot match a path, so it always reaches this branch.
                if (replacedUrl != null){
                    LauncherAction.SendIntentUrl(url = replacedUrl.toString())
                } else {
                    LauncherAction.OpenWithExternalActivity(urlString = url)
                }
            }

           viewModel.dispatchAction(stateStream = viewModel.screenStateStream, action = action)
        }
    } catch (throwable: Throwable){
        // Rethrowing cancellation stops a cancelled coroutine from turning into a fallback open.
        if (throwable is CancellationException) throw throwable
        viewModel.dispatchAction(
            stateStream = viewModel.screenStateStream,
            action = LauncherAction.OpenWithExternalActivity(urlString = url)
        )
    }
}
