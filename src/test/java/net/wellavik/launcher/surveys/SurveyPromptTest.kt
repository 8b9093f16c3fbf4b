package net.wellavik.launcher.surveys

import androidx.test.core.app.ApplicationProvider
import app.survey.SurveyTrigger
import app.survey.answers.SurveySdk
import com.talsano.surveys.SurveyActivity
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.openMainFromLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import session4.SessionTimeSource
import app.session3.SessionIdProvider as InstallTimestamp
import app.session5.SessionIdProvider as LastOpenTimestamp
import session3.SessionIdProvider as FirstLoginTimestamp

@RunWith(RobolectricTestRunner::class)
class SurveyPromptTest {

    private val app get() = ApplicationProvider.getApplicationContext<TestWellavikApplication>()
    private val now = System.currentTimeMillis()
    private val day = 24 * 3600 * 1000L
    private var sessions = 1L

    /** What the app's session modules (not compiled here) give the survey prompt. */
    private val appSession = module {
        factory { SessionTimeSource { sessions } }
        factory<InstallTimestamp> { object : InstallTimestamp { override fun invoke() = now - 4 * day } }
        factory { LastOpenTimestamp { now - day } }
        factory { FirstLoginTimestamp { now - 5 * day } }
        single(named("Survey.eventSentKey")) { "surveyEventSent" }
    }

    @Before
    fun setUp() = resetSurveySdk()

    @After
    fun tearDown() {
        resetSurveySdk()
        stopKoin()
    }

    @Test
    fun showsTheSurveyOnceToAnEligibleUser() {
        loadKoinModules(appSession)
        val prompt = GlobalContext.get().get<SurveyTrigger>()
        prompt.init()
        waitUntil { SurveySdk.instance.eventStorage.getWorkspace() != null }

        // One session is not enough; the second makes the user eligible.
        assertFalse(prompt.shouldShow())
        sessions = 2
        assertTrue(prompt.shouldShow())

        prompt.show()
        assertEquals(SurveyActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertFalse(prompt.shouldShow())
    }

    /** An eligible user (five sessions, installed twenty days ago): the main screen starts the engine; a page load shows the survey. */
    @Test
    fun theMainScreenStartsTheEngineAndAPageLoadShowsTheSurvey() {
        app.getSharedPreferences("Session", 0).edit().putLong("sessionCount", 5).putLong("appInstallTimestamp", now - 20 * day)
            .putLong("firstLoginTimestamp", now - 20 * day).putString("appInstallVersion", "1.0").commit()
        giveDeviceId()
        val main = openMainFromLauncher()
        waitUntil { SurveySdk.initialised && SurveySdk.instance.eventStorage.getWorkspace() != null }
        assertTrue(app.server.log.any { "talsano/workspace" in it })

        // What a tab's page load calls.
        main.navigator.loadUrl(app.server.url)
        waitUntil { generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == SurveyActivity::class.java.name } }
    }
}
