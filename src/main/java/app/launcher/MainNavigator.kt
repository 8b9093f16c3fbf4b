/*
 * Starts the app's next screens from the given context: the main screen, optionally carrying a
 * caller's intent or a URL extra, onboarding, or the upgrade layer.
 */
package app.launcher

import android.content.Context
import android.content.Intent
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.updatinglayer.UpgradeLayerActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity

class MainNavigator(val context: Context) {

    fun openMain() =
        context.startActivity(Intent().setClass(context, MainActivity::class.java))

    /**
     * Reuses the caller's intent, so its extras, data and flags carry over while its target is
     * replaced with MainActivity.
     */
    fun openMainWithIntent(intent: Intent) =
        context.startActivity(intent.setClass(context, MainActivity::class.java))

    fun openUrl(url: String) = context.startActivity(
        Intent().setClass(context, MainActivity::class.java).apply {
            putExtra("URL", url)
        }
    )

    fun openOnBoarding() =
        context.startActivity(Intent().setClass(context, OnBoardingActivity::class.java))

    fun openUpgradeLayer() =
        context.startActivity(Intent().setClass(context, UpgradeLayerActivity::class.java))
}
