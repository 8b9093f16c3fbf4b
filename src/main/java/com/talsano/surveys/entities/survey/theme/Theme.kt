package com.talsano.surveys.entities.survey.theme

enum class ThemeType { MICRO }

/** The colours a survey's screens are drawn in. */
abstract class ColorScheme

data class MicroColorScheme(
    val background: Int,
    val question: Int,
    val answer: Int,
    val accent: Int,
) : ColorScheme()
