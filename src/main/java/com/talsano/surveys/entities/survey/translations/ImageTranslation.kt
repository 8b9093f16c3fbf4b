/*
 * Carries an optional translated description for an image.
 */
package com.talsano.surveys.entities.survey.translations

data class ImageTranslation(
    val description: String?
)
