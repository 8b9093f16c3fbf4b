/*
 * Defines what the login presenter needs from its screen: the hosting activity, web view
 * navigation and script calls, and the loading, loaded and no-network states.
 */
package login3

import android.app.Activity

interface LoginView2 {

    val activity: Activity
    fun setTitle(title: String?)
    fun evaluateScript(script: String)
    fun goBack()
    fun canGoBack(): Boolean
    fun onLoadStarted()
    fun onLoadFinished()
    fun showLoading()
    fun cancel()
    fun hideLoading()
    fun showPageLoaded()
    fun showNoNetworkState()
    fun finishActivity()
    fun setLoadingVisible(visible: Boolean)
    fun loadUrl(url: String)

}
