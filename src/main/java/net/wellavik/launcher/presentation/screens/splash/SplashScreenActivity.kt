/*
 * Decides where the app goes at launch and then closes itself. requestRefresh picks one of three
 * routes: the upgrade screen, deferred deep-link handling with openDeepLink and handleLaunchIntent
 * as its callbacks, or routeIntent. routeIntent sends the launch intent to onboarding, the main
 * screen or a URL. In every case the presenter is then dismissed, the timer stopped and the
 * activity finished.
 */
package net.wellavik.launcher.presentation.screens.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import app.launcher.MainEntryActivity
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.deeplink.DeepLinkHandler
import flags.FeatureFlags
import net.wellavik.launcher.presentation.screens.deeplink.DeepLinkActivity
import org.koin.android.ext.android.inject

@SuppressLint("CustomSplashScreen")
class SplashScreenActivity : MainEntryActivity(), DeepLinkHandler {

    private val analyticsUtils by inject<AnalyticsUtils>()
    private val config by inject<FeatureFlags>()
    override val preferencesProvider: PreferencesProvider by inject()

    /**
     * The checks run in order, so the upgrade screen wins over a deferred deep link even when that
     * flag is on.
     */
    override fun requestRefresh() {
        closeDialog()
        when {
            mainEntryPresenter.isInitialized() ->
                navigator.openUpgradeLayer()
            config.isDeferredDeepLinkEnabled ->
                handleDeferredDeepLink(::openDeepLink, ::handleLaunchIntent)
            else ->
                routeIntent(intent)
        }
        mainEntryPresenter.dismiss()
        stopTimer()
        finish()
    }

    private fun routeIntent(intent: Intent) {
        when {
            !mainEntryPresenter.isAvailable() ->
                navigator.openOnBoarding()
            else -> {
                if (intent.action == Intent.ACTION_VIEW || intent.isComingFromWidget()) {
                    navigator.openMainWithIntent(intent)
                } else {
                    // A missing or empty "U" extra falls through to openMain; only non-empty text
                    // is opened as a URL.
                    val pushBundleData: String? = intent.extras?.getString("U")
                    if (!pushBundleData.isNullOrEmpty()) {
                        navigator.openUrl(pushBundleData)
                    } else {
                        navigator.openMain()
                    }
                }
            }
        }
    }

    private fun openDeepLink(url: String, data: Uri) {
        analyticsUtils.track("splash_valid_ddl", mapOf("url" to url))
        startDeepLinkActivity(DeepLinkActivity::class.java, data, false)
    }

    /**
     * Takes no arguments so it fits the no-argument callback, and it reads the activity's intent
     * only when it is called.
     */
    private fun handleLaunchIntent() {
        routeIntent(intent)
    }
}
