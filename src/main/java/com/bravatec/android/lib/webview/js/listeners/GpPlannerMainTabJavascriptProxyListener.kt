package com.bravatec.android.lib.webview.js.listeners

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.legacy.GpPlannerJavascriptProxyWithDefaultParams
import com.bravatec.android.lib.webview.js.legacy.GpPlannerMainTabJavascriptProxy
import com.bravatec.android.lib.webview.js.legacy.GpPlannerPusherJavascriptProxy
import com.bravatec.android.lib.webview.js.legacy.GpPlannerSessionJavascriptProxy
import com.bravatec.android.lib.webview.js.legacy.GpPlannerSocialJavascriptProxy
import com.bravatec.android.lib.webview.js.legacy.GpPlannerTrackingJavascriptProxy
import com.bravatec.android.lib.webview.js.unified.TkwwJavascriptProxy

/**
 * Main-tab bridge. tabPosition has no default here, so callers must pass it, even when it is null.
 * Each override names one supertype in super<...>, and that name decides which default body runs
 * when more than one supertype declares the same method.
 */
class GpPlannerMainTabJavascriptProxyListener(
    override val jsListener: (JavascriptProxyEvent) -> Unit,
    override val tabPosition: Int?,
) :
    GpPlannerJavascriptProxyWithDefaultParams(),
    TkwwJavascriptProxyListener,
    TkwwJavascriptProxy,
    GpPlannerMainTabJavascriptProxy,
    GpPlannerPusherJavascriptProxy,
    GpPlannerSessionJavascriptProxy,
    GpPlannerSocialJavascriptProxy,
    GpPlannerTrackingJavascriptProxy {

    // Overridden here so every bridge method carries @JavascriptInterface on this class.

    @JavascriptInterface
    override fun appClosePusher(position: Int, animated: Boolean) {
        // The super qualifier alone picks the implementation. If another supertype also declares
        // this method, pointing the qualifier at it still compiles, but it changes what the page
        // triggers.
        super<GpPlannerPusherJavascriptProxy>.appClosePusher(position, animated)
    }

    @JavascriptInterface
    override fun appDeactivatePusher() {
        super<GpPlannerPusherJavascriptProxy>.appDeactivatePusher()
    }

    @JavascriptInterface
    override fun appFacebookLogin() {
        super<GpPlannerSocialJavascriptProxy>.appFacebookLogin()
    }

    @JavascriptInterface
    override fun appGallery(data: String?, callback: String?) {
        super<GpPlannerMainTabJavascriptProxy>.appGallery(data, callback)
    }

    @JavascriptInterface
    override fun appHideAndClosePusher(position: Int) {
        super<GpPlannerPusherJavascriptProxy>.appHideAndClosePusher(position)
    }

    @JavascriptInterface
    override fun appHidePusher() {
        super<GpPlannerPusherJavascriptProxy>.appHidePusher()
    }

    @JavascriptInterface
    override fun appInitPusher(key: String?, channel: String?, position: Int, event: String?) {
        super<GpPlannerPusherJavascriptProxy>.appInitPusher(key, channel, position, event)
    }

    @JavascriptInterface
    override fun appJavascript(name: String?, data: String?, callback: String?) {
        super<GpPlannerMainTabJavascriptProxy>.appJavascript(name, data, callback)
    }

    @JavascriptInterface
    override fun appLinking(url: String?, title: String?, type: String?) {
        super<GpPlannerMainTabJavascriptProxy>.appLinking(url, title, type)
    }

    @JavascriptInterface
    override fun appMessagePusher(message: String?, position: Int, count: Int) {
        super<GpPlannerPusherJavascriptProxy>.appMessagePusher(message, position, count)
    }

    @JavascriptInterface
    override fun appMinimizePusher(position: Int) {
        super<GpPlannerPusherJavascriptProxy>.appMinimizePusher(position)
    }

    @JavascriptInterface
    override fun appOpenApplicationDetailsSettings() {
        super<GpPlannerMainTabJavascriptProxy>.appOpenApplicationDetailsSettings()
    }

    @JavascriptInterface
    override fun appOpenPusher() {
        super<GpPlannerPusherJavascriptProxy>.appOpenPusher()
    }

    @JavascriptInterface
    override fun appRunJavascriptPusher(script: String?, callback: String?) {
        super<GpPlannerPusherJavascriptProxy>.appRunJavascriptPusher(script, callback)
    }

    @JavascriptInterface
    override fun appShare(text: String?, url: String?) {
        super<GpPlannerMainTabJavascriptProxy>.appShare(text, url)
    }

    @JavascriptInterface
    override fun appShowElnoRia(position: Int, visible: Boolean) {
        super<GpPlannerMainTabJavascriptProxy>.appShowElnoRia(position, visible)
    }

    @JavascriptInterface
    override fun appStats(category: String?, action: String?) {
        super<GpPlannerMainTabJavascriptProxy>.appStats(category, action)
    }

    @JavascriptInterface
    override fun appTriggerPusher(event: String?, data: String?, enabled: Boolean) {
        super<GpPlannerPusherJavascriptProxy>.appTriggerPusher(event, data, enabled)
    }

    @JavascriptInterface
    override fun appWebViewGoToTop() {
        super<GpPlannerMainTabJavascriptProxy>.appWebViewGoToTop()
    }

    @JavascriptInterface
    override fun backNavigation(enabled: Boolean) {
        super<GpPlannerMainTabJavascriptProxy>.backNavigation(enabled)
    }

    @JavascriptInterface
    override fun createDiscussion(data: String?) {
        super<GpPlannerMainTabJavascriptProxy>.createDiscussion(data)
    }

    @JavascriptInterface
    override fun createPushNotification(title: String?, message: String?, url: String?) {
        super<GpPlannerMainTabJavascriptProxy>.createPushNotification(title, message, url)
    }

    /**
     * callback is a non-null String, so a null from the page fails Kotlin's parameter check before
     * the default runs. url may be null.
     */
    @JavascriptInterface
    override fun downloadImage(url: String?, callback: String) {
        super<GpPlannerMainTabJavascriptProxy>.downloadImage(url, callback)
    }

    /**
     * This is the no-argument form. The one-argument overload is declared further down and is
     * exposed separately.
     */
    @JavascriptInterface
    override fun facebookLoginWithCallback() {
        super<GpPlannerSocialJavascriptProxy>.facebookLoginWithCallback()
    }

    @JavascriptInterface
    override fun geolocate() {
        super<GpPlannerMainTabJavascriptProxy>.geolocate()
    }

    @JavascriptInterface
    override fun getJSVariable(name: String?, value: String?) {
        super<GpPlannerMainTabJavascriptProxy>.getJSVariable(name, value)
    }

    @JavascriptInterface
    override fun googleLogin() {
        super<GpPlannerSocialJavascriptProxy>.googleLogin()
    }

    @JavascriptInterface
    override fun googleLoginWithCallback() {
        super<GpPlannerSocialJavascriptProxy>.googleLoginWithCallback()
    }

    @JavascriptInterface
    override fun isLogged(callback: String?) {
        super<GpPlannerSessionJavascriptProxy>.isLogged(callback)
    }

    /**
     * jsEvent goes through TkwwJavascriptProxy, the same unified entry point that every listener in this
     * package overrides.
     */
    @JavascriptInterface
    override fun jsEvent(event: String) {
        super<TkwwJavascriptProxy>.jsEvent(event)
    }

    /**
     * item is non-null, so a null from the page throws in Kotlin's parameter check instead of
     * reaching the default.
     */
    @JavascriptInterface
    override fun navBarActionItem(item: String) {
        super<GpPlannerMainTabJavascriptProxy>.navBarActionItem(item)
    }

    @JavascriptInterface
    override fun onGUIDReceived(guid: String?) {
        super<GpPlannerSessionJavascriptProxy>.onGUIDReceived(guid)
    }

    @JavascriptInterface
    override fun onVerificaComSessionResult(result: String?) {
        super<GpPlannerSessionJavascriptProxy>.onVerificaComSessionResult(result)
    }

    @JavascriptInterface
    override fun openConcierge(url: String?, title: String?) {
        super<GpPlannerPusherJavascriptProxy>.openConcierge(url, title)
    }

    @JavascriptInterface
    override fun openConsent(data: String?) {
        super<GpPlannerMainTabJavascriptProxy>.openConsent(data)
    }

    @JavascriptInterface
    override fun openLogin(url: String?) {
        super<GpPlannerSessionJavascriptProxy>.openLogin(url)
    }

    @JavascriptInterface
    override fun openSignUp(url: String?) {
        super<GpPlannerSessionJavascriptProxy>.openSignUp(url)
    }

    @JavascriptInterface
    override fun pageClosed() {
        super<GpPlannerMainTabJavascriptProxy>.pageClosed()
    }

    /**
     * callback has the same non-null rule as in downloadImage. url may be null.
     */
    @JavascriptInterface
    override fun shareInstagram(url: String?, callback: String) {
        super<GpPlannerMainTabJavascriptProxy>.shareInstagram(url, callback)
    }

    @JavascriptInterface
    override fun showObneVio(title: String?, message: String?, type: String?) {
        super<GpPlannerMainTabJavascriptProxy>.showObneVio(title, message, type)
    }

    /**
     * data is non-null here, unlike most string parameters in this class.
     */
    @JavascriptInterface
    override fun showPostSignupLayer(data: String) {
        super<GpPlannerMainTabJavascriptProxy>.showPostSignupLayer(data)
    }

    @JavascriptInterface
    override fun trackNative(event: String?, data: String?) {
        super<GpPlannerTrackingJavascriptProxy>.trackNative(event, data)
    }

    /**
     * id is non-null, so a null from the page throws before delegation.
     */
    @JavascriptInterface
    override fun updateChecklist(id: String, checked: Boolean) {
        super<GpPlannerMainTabJavascriptProxy>.updateChecklist(id, checked)
    }

    @JavascriptInterface
    override fun uploader(url: String?, type: String?, callback: String?) {
        super<GpPlannerMainTabJavascriptProxy>.uploader(url, type, callback)
    }

    /**
     * id has the same non-null rule as in updateChecklist.
     */
    @JavascriptInterface
    override fun vendorBooked(id: String, booked: Boolean) {
        super<GpPlannerMainTabJavascriptProxy>.vendorBooked(id, booked)
    }

    @JavascriptInterface
    override fun visitedNordeBex(id: String?) {
        super<GpPlannerMainTabJavascriptProxy>.visitedNordeBex(id)
    }

    /**
     * This is the second overload of appMinimizePusher. The WebView bridge tells overloads apart
     * by argument count, so the page reaches this one by passing two arguments. Each overload
     * needs its own annotation to be callable.
     */
    @JavascriptInterface
    override fun appMinimizePusher(position: Int, animated: Boolean) {
        super<GpPlannerPusherJavascriptProxy>.appMinimizePusher(position, animated)
    }

    /**
     * This overload takes a non-null callback. The no-argument form stays callable on its own.
     */
    @JavascriptInterface
    override fun facebookLoginWithCallback(callback: String) {
        super<GpPlannerSocialJavascriptProxy>.facebookLoginWithCallback(callback)
    }

    /**
     * This overload pairs with the no-argument googleLoginWithCallback the same way the Facebook
     * overloads pair.
     */
    @JavascriptInterface
    override fun googleLoginWithCallback(callback: String) {
        super<GpPlannerSocialJavascriptProxy>.googleLoginWithCallback(callback)
    }
}
