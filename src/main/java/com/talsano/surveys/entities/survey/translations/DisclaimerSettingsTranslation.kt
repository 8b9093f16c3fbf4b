/*
 * Holds optional translated texts for a survey disclaimer's title, description and checkbox label.
 */
package com.talsano.surveys.entities.survey.translations

data class DisclaimerSettingsTranslation(
    val title: String?,
    val description: String?,
    val checkboxLabel: String?,
)
