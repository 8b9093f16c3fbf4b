/*
 * Wraps an optional image translation for a survey point's image.
 */
package com.talsano.surveys.entities.survey.translations

data class SurveyPointImageTranslation(
    val image: ImageTranslation?
)
