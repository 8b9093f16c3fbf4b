package app.bradalio

import android.content.Context
import android.content.Intent
import net.wellavik.launcher.presentation.screens.updatinglayer.UpgradeLayerActivity

class MainNavigator(val context: Context) {

    fun openMain() =
        context.startActivity(Intent().setClassName(context, MAIN_ACTIVITY))

    /**
     * setClass retargets the caller's intent but keeps its extras and data. The passed intent
     * itself is modified.
     */
    fun openMainWithIntent(intent: Intent) =
        context.startActivity(intent.setClassName(context, MAIN_ACTIVITY))

    fun openUrl(url: String) = context.startActivity(
        Intent().setClassName(context, MAIN_ACTIVITY).apply {
            // MainActivity has to read the address under this same "URL" key.
            putExtra("URL", url)
        }
    )

    fun openOnBoarding() =
        context.startActivity(Intent().setClassName(context, ON_BOARDING_ACTIVITY))

    fun openUpgradeLayer() =
        context.startActivity(Intent().setClass(context, UpgradeLayerActivity::class.java))

    private companion object {
        // By name: the main shell and the onboarding screen are not compiled yet (README, shell).
        const val MAIN_ACTIVITY = "net.wellavik.launcher.presentation.screens.main.MainActivity"
        const val ON_BOARDING_ACTIVITY =
            "net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity"
    }
}
