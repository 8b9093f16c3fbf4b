package net.wellavik.home

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import accessibility.HomeScreenEditDialog
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.waitUntil
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.launcher.shell.MAIN_ACTIVITY
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.routed
import net.wellavik.planner.features.widgets.providers.countdown.CountdownMediumWidget
import net.wellavik.planner.features.widgets.providers.countdown.CountdownSmallWidget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * The countdown widgets' taps open the app at its start (the launcher), which hands the widget's
 * intent on to the main shell; the edit tap's home opens the profile editor.
 */
@RunWith(RobolectricTestRunner::class)
class CountdownWidgetIntentsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() = stopKoin()

    /** Taps [id] on the widget's view and gives the intent its pending intent started. */
    private fun tap(view: View, id: Int): Intent {
        view.findViewById<View>(id).performClick()
        return shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
    }

    @Test
    fun widgetTapsOpenTheLauncherWhichHandsTheirIntentToTheMainShell() {
        giveDeviceId()
        GlobalContext.get().get<PreferencesProvider>().putBoolean(key = "TutorialActivity\$Show", value = true)
        val wedding = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + TimeUnit.DAYS.toSeconds(20)
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
            .putBoolean("user_auth", true).putLong("user_wedding_date", wedding).commit()
        val manager = shadowOf(AppWidgetManager.getInstance(context))

        val small = manager.getViewFor(manager.createWidget(CountdownSmallWidget::class.java, R.layout.countdown_widget_small))
        val open = tap(small, R.id.open_app)
        assertEquals(SplashScreenActivity::class.java.name, open.component!!.className)
        assertTrue(open.getBooleanExtra("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_SMALL", false))

        val main = Robolectric.buildActivity(SplashScreenActivity::class.java, open).setup().get().routed()
        assertEquals(MAIN_ACTIVITY, main.component!!.className)
        assertTrue(main.getBooleanExtra("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_SMALL", false))

        // A couple with no photo is offered to add one: that tap asks the main shell for the profile.
        val medium = manager.getViewFor(manager.createWidget(CountdownMediumWidget::class.java, R.layout.countdown_widget_medium))
        val edit = tap(medium, R.id.edit_profile)
        val profile = Robolectric.buildActivity(SplashScreenActivity::class.java, edit).setup().get().routed()
        assertEquals(MAIN_ACTIVITY, profile.component!!.className)
        assertTrue(profile.getBooleanExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", false))

        // The main screen it opens shows the home, which opens the couple's profile editor once.
        val main2 = Robolectric.buildActivity(MainActivity::class.java, profile).setup().get()
        main2.selectTab(0, false)
        waitUntil(300, 10) { main2.supportFragmentManager.findFragmentByTag("edit_profile_fragment") is HomeScreenEditDialog }
        assertFalse(main2.intent.hasExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET"))
    }

    @Test
    fun theFirstMediumWidgetsEditButtonStillWorksAfterASecondIsAdded() {
        giveDeviceId()
        val wedding = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + TimeUnit.DAYS.toSeconds(20)
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
            .putBoolean("user_auth", true).putLong("user_wedding_date", wedding).commit()
        val manager = shadowOf(AppWidgetManager.getInstance(context))

        val first = manager.getViewFor(manager.createWidget(CountdownMediumWidget::class.java, R.layout.countdown_widget_medium))
        manager.createWidget(CountdownMediumWidget::class.java, R.layout.countdown_widget_medium)
        val edit = tap(first, R.id.edit_profile)
        assertEquals(SplashScreenActivity::class.java.name, edit.component!!.className)
        assertTrue(edit.getBooleanExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", false))
    }
}
