package com.talsano.surveys.entities.survey

/** The kinds of survey point, by the answer_type the workspace gives them. */
enum class SurveyAnswerType(val value: String) {
    BUTTON_NEXT("button_next"),
    BUTTON_LINK("button_link"),
    BUTTON_CLOSE("button_close"),
    SINGLE("single"),
    MULTIPLE("multiple"),
    MATRIX("matrix"),
    TEXT("text"),
    DATE("date"),
    SMILEY_SCALE("smiley_scale"),
    NPS("nps"),
    SHAPE("rating"),
    NUMERICAL("numerical_scale"),
    CSAT("csat"),
    FORM("form");

    companion object {
        fun fromValue(value: String): SurveyAnswerType =
            entries.firstOrNull { it.value == value } ?: throw IllegalArgumentException("Unknown answer type: $value")
    }
}
