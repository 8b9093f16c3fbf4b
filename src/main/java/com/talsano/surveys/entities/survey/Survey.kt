package com.talsano.surveys.entities.survey

import app.insets.TranslationResolver
import app.surveys.SurveyEligibility
import com.talsano.surveys.entities.survey.audience.NetworkAudience
import com.talsano.surveys.entities.survey.questions.SurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.entities.survey.theme.ThemeType
import com.talsano.surveys.entities.survey.translations.SurveyTranslation

/** How often and for whom a survey shows. */
data class SurveySettings(
    val displayNotEngaged: Boolean? = null,
    val displayDelaySeconds: Int? = null,
    val percentage: Double? = null,
    val recurring: Boolean = false,
    val recurringPeriodSeconds: Long = -1,
    val recurringStopAfterSeconds: Long? = null,
    val surveyThrottleDays: Int? = null,
)

/** The survey's own button texts; null means the engine's default text. */
data class SurveyMessages(val submitText: String? = null, val navigationBackText: String? = null)

/** A survey as the workspace sends it, before its rules are bound to the engine's state. */
data class NetworkSurvey(
    val id: String,
    val name: String,
    val points: List<SurveyPoint>,
    val events: List<EventTrigger>,
    val screens: List<String>,
    val settings: SurveySettings,
    val audience: NetworkAudience,
    val messages: SurveyMessages,
    val colorScheme: MicroColorScheme,
    val languageCode: String?,
    val translations: List<SurveyTranslation>,
)

/** A survey ready to show: its questions and the rules that decide when it may show. */
class Survey(
    val id: String,
    val name: String,
    val points: List<SurveyPoint>,
    val displayFilters: List<SurveyEligibility>,
    val messages: SurveyMessages,
    val colorScheme: MicroColorScheme,
    val languageCode: String?,
    val translations: List<SurveyTranslation>,
    val themeType: ThemeType = ThemeType.MICRO,
) {
    var answerCount: Int = 0
        private set

    fun incrementAnswerCount() {
        answerCount++
    }

    fun canBeDisplayed(): Boolean = points.isNotEmpty() && displayFilters.all { it.isEligible() }

    fun resetState() {
        answerCount = 0
    }

    fun translatedTo(locale: String): Survey {
        val translation = TranslationResolver.resolveTranslation(id, locale, translations) ?: return this
        return Survey(
            id, name, points.map { point -> translation.pointTitles[point.id]?.let { point.withTitle(it) } ?: point },
            displayFilters, translation.messages ?: messages, colorScheme, translation.languageCode, translations, themeType,
        )
    }

    override fun toString() = "Survey(id=$id, name=$name)"
}
