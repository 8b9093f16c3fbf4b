package net.wellavik.launcher.surveys

import app.survey.logic.SurveyLogicResolverImpl
import app.surveys.SamplingResult
import app.traits.UserTrait
import com.talsano.surveys.entities.survey.audience.attributes.AudienceUserFilterNumberAttributeOperator
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyLogicRangeCondition
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyPointRangeLogic
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyLogicTextCondition
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyPointTextLogic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import survey.audience.NumberAttributeFilter

class SurveyRulesTest {

    @Test
    fun branchingTakesTheFirstRuleTheAnswerMeets() {
        val resolver = SurveyLogicResolverImpl()
        val range = listOf(
            SurveyPointRangeLogic(SurveyLogicRangeCondition.IS_BETWEEN, listOf(1, 3), 10),
            SurveyPointRangeLogic(SurveyLogicRangeCondition.HAS_ANY_VALUE, emptyList(), 20),
        )
        assertEquals(10L, resolver.evaluateRange(2, range))
        assertEquals(20L, resolver.evaluateRange(5, range))
        assertNull(resolver.evaluateRange(null, range))
        val text = listOf(SurveyPointTextLogic(SurveyLogicTextCondition.ANSWER_CONTAINS, listOf("slow", "crash"), SurveyLogicOperator.OR, 30))
        assertEquals(30L, resolver.evaluateText("It is SLOW", text))
        assertNull(resolver.evaluateText("Great", text))
    }

    @Test
    fun audienceAndSamplingDecideWhoSeesASurvey() {
        val between = NumberAttributeFilter("guests", AudienceUserFilterNumberAttributeOperator.IS_BETWEEN, listOf(50.0, 150.0))
        assertTrue(between.matches(listOf(UserTrait("guests", "120"))))
        assertFalse(between.matches(listOf(UserTrait("guests", "200"))))
        assertFalse(between.matches(emptyList()))
        assertEquals(SamplingResult.SUCCESS, SamplingResult.create(10.0, 25.0))
        assertEquals(SamplingResult.FAILURE, SamplingResult.create(30.0, 25.0))
        assertEquals(SamplingResult.SUCCESS, SamplingResult.create(99.0, null))
    }
}
