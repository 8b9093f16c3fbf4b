package com.bravatec.android.lib.webview.js.listeners

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.legacy.GpPlannerSymeTecWithDefaultParams
import com.bravatec.android.lib.webview.js.legacy.GpPlannerMainTabSymeTec
import com.bravatec.android.lib.webview.js.legacy.GpPlannerPusherSymeTec
import com.bravatec.android.lib.webview.js.legacy.GpPlannerSessionSymeTec
import com.bravatec.android.lib.webview.js.legacy.GpPlannerSocialSymeTec
import com.bravatec.android.lib.webview.js.legacy.GpPlannerTrackingSymeTec
import com.bravatec.android.lib.webview.js.unified.TkwwSymeTec

/**
 * Main-tab bridge. tabPosition has no default here, so callers must pass it, even when it is null.
 * Each override names one supertype in super<...>, and that name decides which default body runs
 * when more than one supertype declares the same method.
 */
class GpPlannerMainTabSymeTecListener(
    override val symeTec: (SymeTecEvent) -> Unit,
    override val tabPosition: Int?,
) :
    GpPlannerSymeTecWithDefaultParams(),
    TkwwSymeTecListener,
    TkwwSymeTec,
    GpPlannerMainTabSymeTec,
    GpPlannerPusherSymeTec,
    GpPlannerSessionSymeTec,
    GpPlannerSocialSymeTec,
    GpPlannerTrackingSymeTec {

    // Overridden here so every bridge method carries @JavascriptInterface on this class.

    @JavascriptInterface
    override fun appClosePusher(position: Int, animated: Boolean) {
        // The super qualifier alone picks the implementation. If another supertype also declares
        // this method, pointing the qualifier at it still compiles, but it changes what the page
        // triggers.
        super<GpPlannerPusherSymeTec>.appClosePusher(position, animated)
    }

    @JavascriptInterface
    override fun appDeactivatePusher() {
        super<GpPlannerPusherSymeTec>.appDeactivatePusher()
    }

    @JavascriptInterface
    override fun appFacebookLogin() {
        super<GpPlannerSocialSymeTec>.appFacebookLogin()
    }

    @JavascriptInterface
    override fun appGallery(data: String?, callback: String?) {
        super<GpPlannerMainTabSymeTec>.appGallery(data, callback)
    }

    @JavascriptInterface
    override fun appHideAndClosePusher(position: Int) {
        super<GpPlannerPusherSymeTec>.appHideAndClosePusher(position)
    }

    @JavascriptInterface
    override fun appHidePusher() {
        super<GpPlannerPusherSymeTec>.appHidePusher()
    }

    @JavascriptInterface
    override fun appInitPusher(key: String?, channel: String?, position: Int, event: String?) {
        super<GpPlannerPusherSymeTec>.appInitPusher(key, channel, position, event)
    }

    @JavascriptInterface
    override fun appJavascript(name: String?, data: String?, callback: String?) {
        super<GpPlannerMainTabSymeTec>.appJavascript(name, data, callback)
    }

    @JavascriptInterface
    override fun appLinking(url: String?, title: String?, type: String?) {
        super<GpPlannerMainTabSymeTec>.appLinking(url, title, type)
    }

    @JavascriptInterface
    override fun appMessagePusher(message: String?, position: Int, count: Int) {
        super<GpPlannerPusherSymeTec>.appMessagePusher(message, position, count)
    }

    @JavascriptInterface
    override fun appMinimizePusher(position: Int) {
        super<GpPlannerPusherSymeTec>.appMinimizePusher(position)
    }

    @JavascriptInterface
    override fun appOpenApplicationDetailsSettings() {
        super<GpPlannerMainTabSymeTec>.appOpenApplicationDetailsSettings()
    }

    @JavascriptInterface
    override fun appOpenPusher() {
        super<GpPlannerPusherSymeTec>.appOpenPusher()
    }

    @JavascriptInterface
    override fun appRunJavascriptPusher(script: String?, callback: String?) {
        super<GpPlannerPusherSymeTec>.appRunJavascriptPusher(script, callback)
    }

    @JavascriptInterface
    override fun appShare(text: String?, url: String?) {
        super<GpPlannerMainTabSymeTec>.appShare(text, url)
    }

    @JavascriptInterface
    override fun appShowElnoRia(position: Int, visible: Boolean) {
        super<GpPlannerMainTabSymeTec>.appShowElnoRia(position, visible)
    }

    @JavascriptInterface
    override fun appStats(category: String?, action: String?) {
        super<GpPlannerMainTabSymeTec>.appStats(category, action)
    }

    @JavascriptInterface
    override fun appTriggerPusher(event: String?, data: String?, enabled: Boolean) {
        super<GpPlannerPusherSymeTec>.appTriggerPusher(event, data, enabled)
    }

    @JavascriptInterface
    override fun appWebViewGoToTop() {
        super<GpPlannerMainTabSymeTec>.appWebViewGoToTop()
    }

    @JavascriptInterface
    override fun backNavigation(enabled: Boolean) {
        super<GpPlannerMainTabSymeTec>.backNavigation(enabled)
    }

    @JavascriptInterface
    override fun createDiscussion(data: String?) {
        super<GpPlannerMainTabSymeTec>.createDiscussion(data)
    }

    @JavascriptInterface
    override fun createPushNotification(title: String?, message: String?, url: String?) {
        super<GpPlannerMainTabSymeTec>.createPushNotification(title, message, url)
    }

    /**
     * callback is a non-null String, so a null from the page fails Kotlin's parameter check before
     * the default runs. url may be null.
     */
    @JavascriptInterface
    override fun downloadImage(url: String?, callback: String) {
        super<GpPlannerMainTabSymeTec>.downloadImage(url, callback)
    }

    /**
     * This is the no-argument form. The one-argument overload is declared further down and is
     * exposed separately.
     */
    @JavascriptInterface
    override fun facebookLoginWithCallback() {
        super<GpPlannerSocialSymeTec>.facebookLoginWithCallback()
    }

    @JavascriptInterface
    override fun geolocate() {
        super<GpPlannerMainTabSymeTec>.geolocate()
    }

    @JavascriptInterface
    override fun getJSVariable(name: String?, value: String?) {
        super<GpPlannerMainTabSymeTec>.getJSVariable(name, value)
    }

    @JavascriptInterface
    override fun googleLogin() {
        super<GpPlannerSocialSymeTec>.googleLogin()
    }

    @JavascriptInterface
    override fun googleLoginWithCallback() {
        super<GpPlannerSocialSymeTec>.googleLoginWithCallback()
    }

    @JavascriptInterface
    override fun isLogged(callback: String?) {
        super<GpPlannerSessionSymeTec>.isLogged(callback)
    }

    /**
     * jsEvent goes through TkwwSymeTec, the same unified entry point that every listener in this
     * package overrides.
     */
    @JavascriptInterface
    override fun jsEvent(event: String) {
        super<TkwwSymeTec>.jsEvent(event)
    }

    /**
     * item is non-null, so a null from the page throws in Kotlin's parameter check instead of
     * reaching the default.
     */
    @JavascriptInterface
    override fun navBarActionItem(item: String) {
        super<GpPlannerMainTabSymeTec>.navBarActionItem(item)
    }

    @JavascriptInterface
    override fun onGUIDReceived(guid: String?) {
        super<GpPlannerSessionSymeTec>.onGUIDReceived(guid)
    }

    @JavascriptInterface
    override fun onVerificaComSessionResult(result: String?) {
        super<GpPlannerSessionSymeTec>.onVerificaComSessionResult(result)
    }

    @JavascriptInterface
    override fun openConcierge(url: String?, title: String?) {
        super<GpPlannerPusherSymeTec>.openConcierge(url, title)
    }

    @JavascriptInterface
    override fun openConsent(data: String?) {
        super<GpPlannerMainTabSymeTec>.openConsent(data)
    }

    @JavascriptInterface
    override fun openLogin(url: String?) {
        super<GpPlannerSessionSymeTec>.openLogin(url)
    }

    @JavascriptInterface
    override fun openSignUp(url: String?) {
        super<GpPlannerSessionSymeTec>.openSignUp(url)
    }

    @JavascriptInterface
    override fun pageClosed() {
        super<GpPlannerMainTabSymeTec>.pageClosed()
    }

    /**
     * callback has the same non-null rule as in downloadImage. url may be null.
     */
    @JavascriptInterface
    override fun shareInstagram(url: String?, callback: String) {
        super<GpPlannerMainTabSymeTec>.shareInstagram(url, callback)
    }

    @JavascriptInterface
    override fun showObneVio(title: String?, message: String?, type: String?) {
        super<GpPlannerMainTabSymeTec>.showObneVio(title, message, type)
    }

    /**
     * data is non-null here, unlike most string parameters in this class.
     */
    @JavascriptInterface
    override fun showPostSignupLayer(data: String) {
        super<GpPlannerMainTabSymeTec>.showPostSignupLayer(data)
    }

    @JavascriptInterface
    override fun trackNative(event: String?, data: String?) {
        super<GpPlannerTrackingSymeTec>.trackNative(event, data)
    }

    /**
     * id is non-null, so a null from the page throws before delegation.
     */
    @JavascriptInterface
    override fun updateChecklist(id: String, checked: Boolean) {
        super<GpPlannerMainTabSymeTec>.updateChecklist(id, checked)
    }

    @JavascriptInterface
    override fun uploader(url: String?, type: String?, callback: String?) {
        super<GpPlannerMainTabSymeTec>.uploader(url, type, callback)
    }

    /**
     * id has the same non-null rule as in updateChecklist.
     */
    @JavascriptInterface
    override fun vendorBooked(id: String, booked: Boolean) {
        super<GpPlannerMainTabSymeTec>.vendorBooked(id, booked)
    }

    @JavascriptInterface
    override fun visitedNordeBex(id: String?) {
        super<GpPlannerMainTabSymeTec>.visitedNordeBex(id)
    }

    /**
     * This is the second overload of appMinimizePusher. The WebView bridge tells overloads apart
     * by argument count, so the page reaches this one by passing two arguments. Each overload
     * needs its own annotation to be callable.
     */
    @JavascriptInterface
    override fun appMinimizePusher(position: Int, animated: Boolean) {
        super<GpPlannerPusherSymeTec>.appMinimizePusher(position, animated)
    }

    /**
     * This overload takes a non-null callback. The no-argument form stays callable on its own.
     */
    @JavascriptInterface
    override fun facebookLoginWithCallback(callback: String) {
        super<GpPlannerSocialSymeTec>.facebookLoginWithCallback(callback)
    }

    /**
     * This overload pairs with the no-argument googleLoginWithCallback the same way the Facebook
     * overloads pair.
     */
    @JavascriptInterface
    override fun googleLoginWithCallback(callback: String) {
        super<GpPlannerSocialSymeTec>.googleLoginWithCallback(callback)
    }
}
