package net.wellavik.launcher.shell

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.update.version.UpdateVersionChecker
import app.styleable.InboxResources
import appupdate.AppUpdateAlertHandler
import appupdate.AppUpdateViewModelContract
import applayer.HasToShowAppLayerUseCase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import flags.FeatureFlags
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import net.wellavik.launcher.presentation.screens.updatinglayer.UpgradeLayerActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import updatelayer.UpdateAppLayerTask
import java.util.concurrent.TimeUnit
import app.update2.UpdateAction as ResetUpdateAppButtonInteractions

/** The app-update prompt's rule: shown below the remote recommended version, then paused after a click. */
@RunWith(RobolectricTestRunner::class)
class AppUpdatePromptTest {

    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    @Test
    fun promptShowsBelowTheRecommendedVersionUntilAButtonIsClicked() {
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("update_recommendation_alert_version" to "9.0.0"))
        koin.get<FeatureFlags>().getBillingConfig(true).blockingAwait(5, TimeUnit.SECONDS)
        val hasToShow = koin.get<HasToShowAppLayerUseCase>()
        val inRecommendedVersion = koin.get<UpdateVersionChecker>()

        assertTrue(hasToShow.execute("8.30.0"))
        assertFalse(hasToShow.execute("9.0.0"))
        assertFalse(inRecommendedVersion("8.30.0"))
        assertTrue(inRecommendedVersion("9.1.0"))

        // "Update" clicked: the prompt waits ten days before showing again.
        koin.get<UpdateAppLayerTask>()()
        assertFalse(hasToShow.execute("8.30.0"))
        // Reset once the app is in the recommended version: shown again below it.
        koin.get<ResetUpdateAppButtonInteractions>()()
        assertTrue(hasToShow.execute("8.30.0"))
    }

    @Test
    fun promptDialogRecordsTheCloseClickThroughTheViewModel() {
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("update_recommendation_alert_version" to "9.0.0"))
        koin.get<FeatureFlags>().getBillingConfig(true).blockingAwait(5, TimeUnit.SECONDS)
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "8.30.0"
        val screen = Robolectric.buildActivity(UpgradeLayerActivity::class.java).setup().get()
        // The main screen's part: the update check with the view model the app binds.
        val handler = object : AppUpdateAlertHandler {
            override fun getAppUpdateViewModel() = koin.get<AppUpdateViewModelContract>()
        }

        handler.checkForUpdate(screen)
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(prompt.isShowing)

        // Closed: the next check within ten days shows nothing.
        handler.checkForUpdate(screen)
        assertSame(prompt, ShadowDialog.getLatestDialog())
        assertFalse(koin.get<HasToShowAppLayerUseCase>().execute("8.30.0"))
    }

    @Test
    fun theMainScreensStartShowsThePromptBelowTheRecommendedVersion() {
        giveDeviceId()
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("update_recommendation_alert_version" to "9.0.0"))
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "8.30.0"
        koin.get<FeatureFlags>().getBillingConfig(true).blockingAwait(5, TimeUnit.SECONDS)

        openMainFromLauncher()
        // The consent banner shows at the start too.
        val prompt = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        assertTrue(prompt.isShowing)
        assertEquals(context.getString(InboxResources.updateAppAlertMessage), prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
