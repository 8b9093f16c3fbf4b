package net.wellavik.launcher.surveys

import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.survey.answers.SurveySdk
import com.talsano.surveys.SurveyActivity
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.SurveysHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SurveyEngineTest {

    private val app get() = ApplicationProvider.getApplicationContext<TestWellavikApplication>()
    private val service get() = app.server.handler<SurveysHandler>()

    @Before
    fun setUp() = resetSurveySdk()

    @After
    fun tearDown() {
        resetSurveySdk()
        stopKoin()
    }

    @Test
    fun showsTheSurveyOnItsEventAndSendsEachAnswer() {
        service.followUpQuestion = "Which screen was it?"
        SurveySdk.init(app, false)
        waitUntil { SurveySdk.instance.eventStorage.getWorkspace() != null }

        SurveySdk.sendEvent("showTalsano_Android")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SurveyActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(SurveyActivity::class.java, intent).setup().get()
        waitUntil { activity.window.decorView.findByText("How do you like the app?") != null }

        // A smiley of a question that must be answered, with no comment, is the answer.
        activity.window.decorView.findByText("4")!!.performClick()
        waitUntil { activity.window.decorView.findByText("What could we do better?") != null }

        activity.findViewById<EditText>(R.id.ID_TEXT_INPUT)!!.setText("The guest list")
        activity.findViewById<android.view.View>(R.id.survey_submit)!!.performClick()
        // The follow-up service asks back once; the answer goes with the second tap.
        waitUntil { activity.window.decorView.findByText("Which screen was it?") != null }
        activity.findViewById<android.view.View>(R.id.survey_submit)!!.performClick()

        waitUntil { service.answers.size == 2 && activity.isFinishing }
        val byPoint = answersByPoint(service.answers, 1, 2)
        val smiley = byPoint.getValue(1L)
        val text = byPoint.getValue(2L)
        assertEquals(14, smiley["visit_points"].asJsonArray[0].asJsonObject["question_answer_id"].asLong)
        val textAnswer = text["visit_points"].asJsonArray[0].asJsonObject
        assertEquals("The guest list", textAnswer["content"].asString)
        assertTrue(textAnswer["finished"].asBoolean)
        waitUntil { service.seen.size == 1 && service.installs.size == 1 }
    }
}
