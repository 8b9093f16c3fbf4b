/*
 * Turns the WebViewAction commands emitted by a WebViewController into UI work on a
 * WebViewFragment. SetUpBindingsCoroutine passes an instance to Flow.collect, so emit receives
 * each command in order and handleEvent dispatches it by subtype. Some branches act on the
 * fragment itself, others on its current WebView, the main activity host and its navigator, the
 * app bar controller or the bottom bar view. Where a branch uses a nullable target such as the
 * context, binding, WebView or host, it reaches it through a safe call or a null branch, so the
 * command has no effect when that target is null.
 */
package app.vendors.location

import android.content.Context
import android.content.Intent
import com.bravatec.android.lib.android.extensions.openInCustomTabs
import com.bravatec.android.lib.android.extensions.sendIntentUri
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.base.extensions.multiLet
import com.bravatec.android.lib.tracking.extensions.showEventToast
import kotlinx.coroutines.flow.FlowCollector
import main.MainView
import net.wellavik.planner.features.external.activities.ExternalActivity

/**
 * Every branch reaches its views, host and controllers through this fragment reference, which is
 * held for as long as collection runs.
 */
internal class EventCollector(private val fragment: WebViewFragment) :
    FlowCollector<WebViewAction> {
    /**
     * The flow calls this for each command and waits for it to return, so the next command is not
     * handled until the current one has finished.
     */
    override suspend fun emit(value: WebViewAction) {
        handleEvent(value)
    }

    /**
     * The suppression covers the extra nesting from the binding-dependent branches, which place an
     * inner when inside the outer one.
     */
    @Suppress("NestedBlockDepth")
    private suspend fun handleEvent(event: WebViewAction) {
        // Each branch maps one WebViewAction subtype to a single call on the fragment, its
        // WebView, the host or a controller; the when is used as a statement, so branch results
        // are discarded.
        when (event) {
            is WebViewAction.UpdateTitleAndBack -> fragment.updateTitle(event.title)

            is WebViewAction.UpdateNavigationIcon -> fragment.updateNavigationIcon()

            is WebViewAction.ShowEventToast -> {
                // Showing the toast needs a Context; when the fragment's context is null the event
                // is skipped.
                fragment.context?.showEventToast(event.event)
            }

            is WebViewAction.UpdateBottomBar -> fragment.updateBottomBarForUrl()

            is WebViewAction.CleanupBinding -> when (val binding = fragment.fetchBinding()) {
                // Binding-dependent commands fetch the binding first and do nothing when it is
                // null; HideProgress, ShowConnectionError and ShowProgress follow the same
                // pattern.
                null -> Unit
                else -> fragment.cleanupBinding(binding)
            }

            is WebViewAction.HideProgress -> when (val binding = fragment.fetchBinding()) {
                null -> Unit
                else -> fragment.hideProgressBinding(binding)
            }

            is WebViewAction.ShowConnectionError -> when (val binding = fragment.fetchBinding()) {
                // Forwards the event's noInternet flag and trackingInfo unchanged to
                // showErrorState.
                null -> Unit
                else -> fragment.showErrorState(
                    binding = binding,
                    noInternet = event.noInternet,
                    trackingInfo = event.trackingInfo
                )
            }

            is WebViewAction.ShowProgress -> when (val binding = fragment.fetchBinding()) {
                null -> Unit
                else -> fragment.showProgress(binding)
            }

            is WebViewAction.UpdateSpinner -> fragment.setToolbarVisible(event.show)

            is WebViewAction.ClearHistory -> fragment.currentWebView()?.clearHistory()

            is WebViewAction.EvaluateJS -> fragment.currentWebView()
                ?.evaluateJavascript(event.javascript.orEmpty())

            is WebViewAction.GoBack -> fragment.currentWebView()?.goBack()

            is WebViewAction.LoadUrl -> fragment.loadUrlForward(event.url)

            is WebViewAction.LoadUrlWithReferer -> fragment.loadUrlWithReferrerForward(event.url)

            is WebViewAction.SetupNavigationClick -> fragment.invokeSetupNavigationClick()

            is WebViewAction.ScrollToTop -> fragment.invokeSetupScrollToTop()

            is WebViewAction.AddNavBarIconToToolBar -> fragment.addNavBarIcon(
                icon = event.icon,
                clickAction = event.action,
                badgeUnreadCount = event.badge
            )

            is WebViewAction.ManageGeoPermission -> multiLet(
                fragment.context,
                fragment.fetchMainActivityHost()
            ) { (context, host) ->
                fragment.fetchNavigator().requestPermissionForUrl(
                    context = context as Context,
                    urlString = event.url,
                    requestCode = 102,
                    currentTabPosition = (host as MainView).navigator.tabPosition
                )
            }

            is WebViewAction.RequestLocation -> fragment.fetchNavigator().requestLocationIfNeeded(fragment)

            is WebViewAction.SendIntentUrl ->
                fragment.context?.sendIntentUrl(event.url)

            is WebViewAction.SendIntentUri ->
                fragment.context?.sendIntentUri(event.uri)

            is WebViewAction.OnPageStarted -> fragment.fetchMainActivityHost()?.navigator?.loadUrl(event.url)

            is WebViewAction.FinishLogin -> fragment.fetchMainActivityHost()?.finishLogin()

            is WebViewAction.DisableClickPusher -> fragment.fetchMainActivityHost()?.scheduleRefresh(event.delay)

            is WebViewAction.HideSplash -> fragment.fetchMainActivityHost()?.navigator?.hideSplash()

            is WebViewAction.HideToolbar -> fragment.fetchMainActivityHost()?.navigator?.hideToolbar()

            is WebViewAction.CollapsePanel -> fragment.fetchMainActivityHost()?.navigator?.webNavigator?.collapsePanel()

            is WebViewAction.HideBadge -> fragment.fetchMainActivityHost()?.navigator?.webNavigator?.hideBadge()

            is WebViewAction.OpenInCustomTabs -> fragment.hostActivity?.let { activity ->
                event.uri.openInCustomTabs(activity)
            }

            is WebViewAction.OpenWithExternalActivity -> fragment.hostActivity?.let { activity ->
                Intent(activity, ExternalActivity::class.java).apply {
                    // The URL goes under the literal key ExternalActivity$Url; the backslash
                    // escapes the dollar so Kotlin does not read it as a string template.
                    putExtra("ExternalActivity\$Url", event.url)
                    // Starting inside apply, after putExtra, ensures the intent already carries
                    // the URL when it is launched.
                    activity.startActivity(this)

                    // After the hand-off, any load in progress in the current WebView is stopped;
                    // this step is skipped when there is no current WebView.
                    fragment.currentWebView()?.stopLoading()
                }
            }

            is WebViewAction.HandleBarsMode -> fragment.fetchAppBarController().updateBarState(
                visibility = event.visibility,
                lock = event.lock
            )

            is WebViewAction.ManageBarsForUrl -> fragment.fetchAppBarController().onPageLoaded(event.url)

            is WebViewAction.ManageBarsForGuestScreen -> fragment.fetchAppBarController()
                .setBarsEnabled(event.enable)

            is WebViewAction.RefreshBars -> fragment.fetchAppBarController().refresh()

            is WebViewAction.StackBottomToPosition -> {
                // The controller turns event.position into a height that is then passed to a page
                // script. Example: if calculateScrollHeight returns 56, the script evaluated is
                // update_vendor_fixedbar(56);.
                val fixedHeight = fragment.fetchAppBarController().calculateScrollHeight(event.position)
                // The height is computed before this check, so it is still calculated even when
                // there is no current WebView to receive it.
                fragment.currentWebView()
                    ?.evaluateJavascript("update_vendor_fixedbar($fixedHeight);")
            }

            is WebViewAction.ResetBottomBar -> fragment.fetchBottomBarView()?.reset()

            is WebViewAction.Pause -> fragment.currentWebView()?.onPause()
            is WebViewAction.AlternativeBilling ->
                fragment.launchIntentUri(uri = event.uri)
        }
    }
}
