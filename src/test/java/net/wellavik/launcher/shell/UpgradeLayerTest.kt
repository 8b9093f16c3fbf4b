package net.wellavik.launcher.shell

import java.util.Locale
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import flags.FeatureFlags
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.updatinglayer.UpgradeLayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The forced-upgrade layer shows the remote config's texts, and its button opens the store link. */
@RunWith(RobolectricTestRunner::class)
class UpgradeLayerTest {

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    @Test
    fun layerShowsTheRemoteTextsAndOpensTheStore() {
        FirebaseRemoteConfig.getInstance().setRemoteValues(
            mapOf(
                "upgrade_screen_title" to "Update needed",
                "upgrade_screen_message" to "This version is no longer supported",
                "upgrade_screen_action_title" to "Update",
                "upgrade_screen_appstore_url" to "https://store.test/app",
            )
        )
        GlobalContext.get().get<FeatureFlags>().getBillingConfig(true).blockingAwait(5, TimeUnit.SECONDS)

        val activity = Robolectric.buildActivity(UpgradeLayerActivity::class.java).setup().get()
        assertEquals(Locale.US, Locale.getDefault())

        assertEquals("Update needed", activity.findViewById<TextView>(R.id.upgradeTitle).text.toString())
        assertEquals("This version is no longer supported", activity.findViewById<TextView>(R.id.upgradeDescription).text.toString())
        val button = activity.findViewById<TextView>(R.id.upgradeButton)
        assertEquals("Update", button.text.toString())
        button.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://store.test/app"), opened.data)
    }
}
