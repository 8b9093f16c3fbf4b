/*
 * Connection and polling settings; timeout is used for both the HTTP connect and read timeouts.
 */
package feature.flags.unleash

data class UnleashProviderConfig(
    val appName: String,
    val proxyUrl: String,
    val clientKey: String,
    val pollingInterval: Long,
    val timeout: Long,
    val pollImmediate: Boolean)
