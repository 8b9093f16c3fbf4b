package com.talsano.surveys.entities.survey.translations

import com.talsano.surveys.entities.survey.SurveyMessages

/** One language of a survey: the question titles and button texts in it. */
data class SurveyTranslation(
    val id: String,
    val languageCode: String,
    val pointTitles: Map<Long, String>,
    val messages: SurveyMessages?,
)
