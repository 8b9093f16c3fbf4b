/*
 * Routes each controller command to this fragment through an EventCollector, suspending while
 * collection runs.
 */
package app.vendors.location

import webview.WebViewController

internal suspend fun WebViewFragment.setUpBindingsCoroutine(
    viewModel: WebViewController
) {
    viewModel.commands.collect(EventCollector(this))
}
