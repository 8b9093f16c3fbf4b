/*
 * Declares the callbacks a login screen gets from its presenter: close and logged-in handlers,
 * social login actions, and the web view event listener.
 */
package login3

import app.webview2.WebViewEventListener

interface LoginListeners {

    fun getOnLoginDialogClosed() : (() -> Unit)?

    fun getFacebookCallbackAction() : (String?) -> Unit

    fun getGoogleLoginAction() : () -> Unit

    fun getGoogleCallbackAction() : (String?) -> Unit

    fun getOnUserLogged() : () -> Unit

    fun getUrlLoadingDelegate() : WebViewEventListener

    fun getFacebookLoginAction() : () -> Unit

}
