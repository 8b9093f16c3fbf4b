/*
 * Drives a web-based login dialog. It supplies social login actions that run Facebook or Google
 * sign-in and hand the token back to the page, either by loading a server URL or by calling the
 * page's socialLoginDone script. As the web view listener, it keeps links to the app's own domain
 * inside the dialog and sends other http(s) links to ExternalActivity. It also switches the view
 * between loading, loaded and no-network states. The load callbacks share failingUrl so an errored
 * page does not report a finished load, and one shared Timer delays the post-load check by half a
 * second.
 */
package login3

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.Toast
import app.domain.DomainConfig
import app.urls.MoreMenuUrlsProvider
import app.resources.StringResources
import app.webview2.WebViewEventListener
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManagerError
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManagerError
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.wellavik.launcher.utils.WebUrlHandler
import net.wellavik.planner.features.external.activities.ExternalActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.Timer
import java.util.TimerTask

class LoginPresenter(
    private val coroutineScope: CoroutineScope,
    private val view: LoginView2,
    private val endpointsConfig: DomainConfig,
    private val urlsProvider: MoreMenuUrlsProvider,
    private val webUtils: WebUrlHandler,
    private val networkManager: NetworkManager,
    private val onUserHasLoggedListener: () -> Unit,
    private val onLoginDialogManuallyClosedListener: (() -> Unit)?
) : LoginListeners, DialogInterface.OnKeyListener, WebViewEventListener, KoinComponent {

    /**
     * Both managers are resolved lazily through Koin with the view's activity as parameter, so
     * view.activity must be available when a login action first runs.
     */
    private val facebookManager: FacebookManager by inject { parametersOf(view.activity) }
    private val googleManager: GoogleManager by inject { parametersOf(view.activity) }

    /**
     * Holds the URL last passed to onReceivedError. Each new navigation and page start clears it,
     * and onPageFinished compares against it to skip onLoadFinished.
     */
    private var failingUrl: String? = null
    /**
     * One Timer thread is shared by every onPageFinished call, and each finished page schedules
     * one more task on it.
     */
    private val timer = Timer()

    override fun getOnLoginDialogClosed() = onLoginDialogManuallyClosedListener

    /**
     * Returns a callback taking optional page data. It runs Facebook login in the coroutine scope
     * and, given a token, calls socialLoginDone with provider code '2'. A null token or any
     * failure other than cancellation shows the generic error toast.
     */
    override fun getFacebookCallbackAction(): (String?) -> Unit {
        return {
            coroutineScope.launch {
                try {
                    val accessToken = facebookManager.login()
                    if (accessToken != null) {
                        // A null argument leaves params null, which is written into the script as
                        // the literal text null. A string is serialized by Gson as a quoted JSON
                        // string literal.
                        val params = it?.let { Gson().toJson(it) }
                        view.evaluateScript("socialLoginDone('${accessToken.token}', '2', $params)")
                    } else {
                        showGenericError()
                    }
                } catch (it: Throwable) {
                    if (it !is FacebookManagerError.Canceled) {
                        showGenericError()
                    }
                }
            }
        }
    }

    private fun showGenericError() {
        Toast.makeText(view.activity, view.activity.getString(StringResources.genericError), Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns an action that runs Google sign-in as an Rx Single and, on success, loads the
     * server's Google login endpoint with the account's access token as idToken.
     */
    override fun getGoogleLoginAction(): () -> Unit {
        return {
            googleManager.login()
                    .onErrorResumeNext { Single.just<Result<UserInfo, ErrorResponse>>(Failure(ErrorResponse.Unexpected(it))) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        when (it) {
                            is Success -> {
                                view.loadUrl("${endpointsConfig.webBaseUrl}/auth/google/login/app?idToken=${(it.value as UserInfo).accessToken}")
                            }
                            is Failure -> {
                                // User cancellation is silent; any other failure shows a long
                                // Google error toast.
                                if (it.error !is GoogleManagerError.Canceled) {
                                    Toast.makeText(
                                        view.activity,
                                        view.activity.getString(StringResources.googleLoginError),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }
                    }
        }
    }

    /**
     * Like the Google login action, but it passes the token back into the page through
     * socialLoginDone with provider code '1' and the optional data as JSON, instead of loading a
     * URL.
     */
    override fun getGoogleCallbackAction(): (String?) -> Unit {
        return { data ->
            googleManager.login()
                    .onErrorResumeNext { Single.just<Result<UserInfo, ErrorResponse>>(Failure(ErrorResponse.Unexpected(it))) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        when (it) {
                            is Success -> {
                                val params = data?.let { Gson().toJson(it) }
                                view.evaluateScript("socialLoginDone('${(it.value as UserInfo).accessToken}', '1', $params)")
                            }
                            is Failure -> {
                                if (it.error !is GoogleManagerError.Canceled) {
                                    Toast.makeText(
                                        view.activity,
                                        view.activity.getString(StringResources.googleLoginError),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }
                    }
        }
    }

    override fun getOnUserLogged() = onUserHasLoggedListener

    /**
     * The presenter is itself the web view listener, so the overrides below receive the dialog web
     * view's events.
     */
    override fun getUrlLoadingDelegate(): WebViewEventListener = this

    /**
     * Runs Facebook login and hands the token to the server by loading app_facebook.php under the
     * web base URL. A null token or a non-cancel failure shows the generic error toast.
     */
    override fun getFacebookLoginAction(): () -> Unit {
        return {
            coroutineScope.launch {
                try {
                    val accessToken = facebookManager.login()
                    if (accessToken != null) {
                        view.loadUrl("${endpointsConfig.webBaseUrl}/app_facebook.php?access_token=${accessToken.token}")
                    } else {
                        showGenericError()
                    }
                } catch (it: Throwable) {
                    if (it !is FacebookManagerError.Canceled) {
                        showGenericError()
                    }
                }
            }
        }

    }

    /**
     * Exposes this presenter as the dialog key listener, so back presses reach onKey.
     */
    fun getOnKeyListener(): DialogInterface.OnKeyListener = this

    /**
     * With connectivity, it clears failingUrl and decides by the parsed URL. http or https on the
     * app domain loads in place (false), other http(s) hosts open ExternalActivity, and other
     * schemes are blocked. Without connectivity, it records the URL as failing and blocks the
     * load.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return if (networkManager.isInternetAvailable) {
            try {
                this.failingUrl = null

                // If anything in this block throws, the catch hands the raw URL to the system
                // through sendIntentUrl and still blocks the web view load.
                webUtils.toUrl(url).run {
                    if (this.protocol == "http" || this.protocol == "https") {
                        if (isAppHost(this.host)) {
                            false
                        } else {
                            openExternalActivity(view, url)
                            true
                        }
                    } else {
                        true
                    }
                }
            } catch (e: Throwable) {
                if (url != null) {
                    this.view.activity.sendIntentUrl(url)
                }
                true
            }

        } else {
            onReceivedError(view, url)
            true
        }
    }

    private fun isAppHost(host: String?): Boolean {
        // Compares the host case-insensitively against rootDomain with a leading dot removed. With
        // '.example.com', hosts 'example.com' and 'login.example.com' match, but 'badexample.com'
        // does not. An empty domain matches nothing.
        val domain = endpointsConfig.rootDomain.trimStart('.').lowercase()
        val candidate = host.orEmpty().lowercase()
        return domain.isNotEmpty() && (candidate == domain || candidate.endsWith(".$domain"))
    }

    private fun openExternalActivity(
        view: WebView?,
        url: String?
    ) {
        // Starts ExternalActivity from the presenter's activity with the URL as an extra, then
        // stops the current load in the web view argument.
        val intent = Intent(this.view.activity, ExternalActivity::class.java)
        intent.putExtra("ExternalActivity\$Url", url)
        this.view.activity.startActivity(intent)

        view?.stopLoading()
    }

    // Returns false when the url belongs to a menu entry shown at the "top" or "both" positions
    private fun shouldOverrideUrl(url: String?): Boolean {
        // Null or empty URLs, and a missing or empty hideBarsUrls list, return true without
        // checking any entry.
        if (url.isNullOrEmpty()) return true

        val filters = urlsProvider.hideBarsUrls

        if (filters.isNullOrEmpty()) return true

        for (it in filters) {
            if (url.contains(other = endpointsConfig.webBaseUrl + it.url)) {
                val passTo = arrayListOf("both","top")
                if (passTo.contains(it.visibility)) return false
            }
        }

        return true
    }

    /**
     * When the back key is released, it steps back in web history, or cancels the dialog if there
     * is none. Returning true for every key consumes all key events, including back key down.
     */
    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (view.canGoBack()) {
                view.goBack()
            } else {
                view.cancel()
            }
        }
        return true
    }

    /**
     * Each title update sets the dialog title and re-runs handlePageUrl on the web view's current
     * URL.
     */
    override fun onReceivedTitle(view: WebView?, title: String?) {
        this.view.setTitle(title)
        view?.let { handlePageUrl(it.url) }
    }

    /**
     * Reaching app_menu.php closes the dialog. Otherwise it goes back in history if possible, or
     * hides the loading indicator. Any exception still hides loading.
     */
    private fun handlePageUrl(url: String?) {
        with(this.view) {
            try {
                run {
                    if (url != null && url.endsWith("/app_menu.php")) {
                        cancel()
                    } else {
                        if (canGoBack()) {
                            goBack()
                        } else {
                            hideLoading()
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                hideLoading()
            }
        }
    }

    /**
     * Shows the loading indicator, picks the loaded or no-network state for the URL, then clears
     * failingUrl for the new page.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        this.view.setLoadingVisible(true)
        handleUrlNavigation(url)
        failingUrl = null
    }

    private fun handleUrlNavigation(url: String?) {
        // The loaded state is shown only when the URL is neither a top/both hide-bars entry nor
        // app_menu.php; either of those selects showNoNetworkState.
        if (shouldOverrideUrl(url) && !url.orEmpty().endsWith("/app_menu.php")) {
            view.showPageLoaded()
        } else {
            view.showNoNetworkState()
        }
    }

    /**
     * Re-evaluates the page state, then after 500 ms hides the loading indicator on the UI thread
     * and runs handlePageUrl on the web view's URL.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        handleUrlNavigation(url)
        this.view.onLoadStarted()

        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's own thread, so view changes are posted back to the
                // UI thread.
                this@LoginPresenter.view.activity.runOnUiThread {
                    try {
                        this@LoginPresenter.view.setLoadingVisible(false)
                        view?.let { handlePageUrl(it.url) }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }, 500)

        // A page that errored earlier finishes with url equal to failingUrl, so onLoadFinished is
        // skipped for it. A null url with failingUrl also null is equal too and is skipped.
        if (url != failingUrl) {
            this.view.onLoadFinished()
        }
    }

    /**
     * Records the URL so onPageFinished can tell this load failed, and shows the loading view.
     * shouldOverrideUrlLoading also calls this when offline.
     */
    override fun onReceivedError(view: WebView?, url: String?) {
        failingUrl = url
        this.view.showLoading()
    }
}
