package net.wellavik.launcher.surveys

import android.view.View
import android.widget.DatePicker
import android.widget.RadioGroup
import androidx.test.core.app.ApplicationProvider
import app.survey.answers.SurveySdk
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.SurveysHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.talsano.surveys.SurveyActivity

@RunWith(RobolectricTestRunner::class)
class SurveyQuestionTypesTest {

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
    fun stepsThroughEachQuestionTypeSkippingThePointItsDisplayLogicRulesOut() {
        service.workspace = WORKSPACE
        SurveySdk.init(app, false)
        waitUntil { SurveySdk.instance.eventStorage.getWorkspace() != null }
        SurveySdk.sendEvent("planner_opened")
        val activity = Robolectric.buildActivity(SurveyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val screen = activity.window.decorView
        fun showing(title: String) = waitUntil { screen.findByText(title) != null }
        fun tap(row: String) {
            showing(row)
            screen.clickRow(row)
        }
        fun submit() = activity.findViewById<View>(R.id.survey_submit)!!.performClick()

        showing("Single")
        tap("Guests")
        submit()
        showing("Multiple")
        tap("Budget")
        tap("Vendors")
        submit()
        showing("Recommend")
        tap("9")
        showing("Numerical")
        tap("4")
        showing("Matrix")
        (screen.findViewWithTag<RadioGroup>("row51")!!.findViewWithTag<View>(62L)!!).performClick()
        submit()
        // The form shows only when "Guests" was picked in the multiple-choice point.
        showing("Date")
        activity.findViewById<DatePicker>(R.id.survey_date_picker)!!.updateDate(2026, 5, 20)
        submit()
        showing("Thanks")
        submit()

        waitUntil { service.answers.size == 7 && activity.isFinishing }
        val byPoint = answersByPoint(service.answers, 1, 2, 3, 4, 5, 7, 8)
        fun points(id: Long) = byPoint.getValue(id)["visit_points"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf(202L, 203L), points(2).map { it["question_answer_id"].asLong })
        assertEquals(9, points(3)[0]["answer_id"].asLong)
        assertEquals("Often", points(5)[0]["matrix_column_name"].asString)
        assertEquals("2026-06-20", points(7)[0]["content"].asString)
    }

    @Test
    fun goesOnFromASingleChoiceAnswerWhoseCommentIsNotSaidToBeMandatoryWhenTheCommentIsLeftBlank() {
        val activity = startSurvey(SINGLE_WITH_COMMENT)
        val screen = activity.window.decorView
        waitUntil { screen.findByText("Guests") != null }
        screen.clickRow("Guests")
        activity.findViewById<View>(R.id.survey_submit)!!.performClick()

        waitUntil { screen.findByText("Thanks") != null && service.answers.size == 1 }
        val single = answersByPoint(service.answers, 1).getValue(1L)["visit_points"].asJsonArray[0].asJsonObject
        assertEquals(101, single["question_answer_id"].asLong)
    }

    @Test
    fun goesOnFromALinkButtonWhoseLinkNoAppCanOpen() {
        shadowOf(app).checkActivities(true)
        val activity = startSurvey(LINK_BUTTON)
        val screen = activity.window.decorView
        waitUntil { screen.findByText("Offer") != null }
        activity.findViewById<View>(R.id.survey_submit)!!.performClick()

        waitUntil { screen.findByText("Thanks") != null && service.answers.size == 1 }
        answersByPoint(service.answers, 1)
    }

    private fun startSurvey(workspace: String): SurveyActivity {
        service.workspace = workspace
        SurveySdk.init(app, false)
        waitUntil { SurveySdk.instance.eventStorage.getWorkspace() != null }
        SurveySdk.sendEvent("planner_opened")
        return Robolectric.buildActivity(SurveyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private companion object {
        val WORKSPACE = """
            {"surveys": [{"id": "types", "name": "Types", "events": [{"name": "planner_opened"}], "settings": {"percentage": 100},
              "points": [
                {"id": 1, "answer_type": "single", "title": "Single", "answers": [{"id": 101, "possible_answer": "Guests"}, {"id": 102, "possible_answer": "Budget"}]},
                {"id": 2, "answer_type": "multiple", "title": "Multiple",
                 "answers": [{"id": 201, "possible_answer": "Guests"}, {"id": 202, "possible_answer": "Budget"}, {"id": 203, "possible_answer": "Vendors"}]},
                {"id": 3, "answer_type": "nps", "title": "Recommend", "settings": {"left_text": "Never", "right_text": "Surely"}},
                {"id": 4, "answer_type": "numerical_scale", "title": "Numerical",
                 "answers": [{"id": 41, "possible_answer": "1"}, {"id": 42, "possible_answer": "2"}, {"id": 43, "possible_answer": "3"}, {"id": 44, "possible_answer": "4"}, {"id": 45, "possible_answer": "5"}]},
                {"id": 5, "answer_type": "matrix", "title": "Matrix", "answers": [{"id": 51, "possible_answer": "Checklist"}],
                 "settings": {"columns": [{"id": 61, "name": "Never"}, {"id": 62, "name": "Often"}]}},
                {"id": 6, "answer_type": "form", "title": "Form", "settings": {"fields": [{"id": 71, "type": "email", "label": "E-mail", "required": true}],
                 "display_logic": [{"point_id": 2, "answer_type": "multiple", "group_operator": "AND", "groups": [{"condition": "INCLUDES_ANY", "value": [201]}]}]}},
                {"id": 7, "answer_type": "date", "title": "Date"},
                {"id": 8, "answer_type": "button_close", "title": "Thanks", "settings": {"button_text": "Close"}}
              ]}],
             "integrations": [], "panel_answer_url": "", "event_suggestions": [], "event_suggestions_enabled": false}
        """.trimIndent()

        fun oneSurvey(vararg points: String) = """
            {"surveys": [{"id": "types", "name": "Types", "events": [{"name": "planner_opened"}], "settings": {"percentage": 100},
              "points": [${points.joinToString(",")}]}],
             "integrations": [], "panel_answer_url": "", "event_suggestions": [], "event_suggestions_enabled": false}
        """.trimIndent()

        val THANKS = """{"id": 2, "answer_type": "button_close", "title": "Thanks", "settings": {"button_text": "Close"}}"""

        // The answer takes a comment; the settings do not say whether the comment must be given.
        val SINGLE_WITH_COMMENT = oneSurvey(
            """{"id": 1, "answer_type": "single", "title": "Single", "answers": [{"id": 101, "possible_answer": "Guests", "adding_comment_available": true}]}""",
            THANKS,
        )

        val LINK_BUTTON = oneSurvey(
            """{"id": 1, "answer_type": "button_link", "title": "Offer", "settings": {"button_text": "Open", "link": "example.test/offer"}}""",
            THANKS,
        )
    }
}
