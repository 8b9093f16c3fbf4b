/*
 * Maps menu offer actions to a Boolean written into the view model's userAgentProvider.
 */
package net.wellavik.launcher.presentation.screens.main

import menu.MoreMenuView

class InstalledAppsListener(
    private val activity: MainActivity
) : MoreMenuView.OffersAdapter {
    /**
     * True for URLs and app fallbacks, false for direct app opens; the arguments are not read.
     */
    override fun onOpenUrl(url: String) {
        activity.viewModel.userAgentProvider.value = true
    }

    override fun onOpenApp(appName: String, packageName: String) {
        activity.viewModel.userAgentProvider.value = false
    }

    override fun onOpenAppFallback(appName: String, packageName: String) {
        activity.viewModel.userAgentProvider.value = true
    }
}
