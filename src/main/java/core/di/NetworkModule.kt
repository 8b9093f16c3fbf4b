/*
 * Declares a Koin module that wires three dependencies: the domain configuration, built from the
 * given subdomains and scheme, and two feature-flag providers. Each is bound to its interface, so
 * consumers resolve DomainConfig, FeatureFlags or RemoteConfig.
 */
package core.di

import app.domain.DomainConfig
import app.domain.DomainConfigImpl

import app.featureflags.RemoteConfigFeatureFlags
import app.featureflags.UnleashFeatureFlags

import featureflags.FeatureFlags
import featureflags.RemoteConfig

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.util.concurrent.TimeUnit

fun networkModule(
    mobileWebSubdomain: String,
    webSubdomain: String,
    apiSubdomain: String,
    nativeApiSubdomain: String,
    customScheme: Int,
) = module {
    single {
        // Requires Koin to be started with an Android context; nativeApiSubdomain goes in as
        // bpApiSubdomain.
        DomainConfigImpl(
            mobileSubdomain = mobileWebSubdomain,
            webSubdomain = webSubdomain,
            apiSubdomain = apiSubdomain,
            bpApiSubdomain = nativeApiSubdomain,
            context = androidContext(),
            customScheme = customScheme,
        )
    } bind DomainConfig::class

    single {
        UnleashFeatureFlags(
            applicationContext = androidContext(),
            minimumFetchIntervalInSeconds = TimeUnit.MINUTES.toSeconds(200L),
            fetchTimeoutInSeconds = 10L,
        )
    } bind FeatureFlags::class

    // A factory builds a new wrapper on each injection, unlike the two singles.
    factory {
        RemoteConfigFeatureFlags(
            remoteConfig = FirebaseRemoteConfig.getInstance(),
        )
    } bind RemoteConfig::class
}
