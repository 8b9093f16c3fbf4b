/*
 * Loading, error, retry and dismiss states for a provider screen, plus opening an error URL.
 */
package providers

interface ProviderErrorView {

    fun showLoading()

    fun hideLoading()

    fun showError(noInternet: Boolean, trackingInfo: String)

    fun showRetry()

    fun hideContent()

    fun openErrorUrl(url: String?)

    fun dismissError()

}
