/*
 * Builds a Koin module that registers one shared PusherUserManager. It is created on first request
 * from the endpoint, channel prefixes, key, cluster, authorization header pair and class passed in
 * here.
 */
package concierge.di

import app.pusher.PusherUserManager
import org.koin.dsl.module

fun createConciergeModule(
    endpoint: String,
    channelSignedPrefix: String,
    channelAnonymousPrefix: String,
    apiKey: String,
    cluster: String,
    headersAuthorizationKey: String,
    headersAuthorizationValue: String,
    conciergeClass: Class<*>
) = module {
    // The arguments are captured when the module is built, so each call yields a module tied to
    // one configuration.
    single<PusherUserManager> {
        PusherUserManager(
            endpoint = endpoint,
            channelSignedPrefix = channelSignedPrefix,
            channelAnonymousPrefix = channelAnonymousPrefix,
            apiKey = apiKey,
            cluster = cluster,
            headersAuthorizationKey = headersAuthorizationKey,
            headersAuthorizationValue = headersAuthorizationValue,
            conciergeClass = conciergeClass
        )
    }
}
