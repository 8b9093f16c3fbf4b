package com.talsano.surveys.entities.models

/** The scores of an NPS question, 0 to 10. */
enum class TalsanoNpsAnswerOption(val value: Int) {
    ZERO(0), ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5), SIX(6), SEVEN(7), EIGHT(8), NINE(9), TEN(10);

    companion object {
        /** All scores in one row, lowest first. */
        val portraitHorizontalAnswers: List<TalsanoNpsAnswerOption> = entries.toList()
    }
}
