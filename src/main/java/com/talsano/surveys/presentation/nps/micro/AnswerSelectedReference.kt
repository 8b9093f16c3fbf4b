/*
 * Wraps a view as a one-argument function, so that each selected answer option is passed on to its
 * onAnswerSelected method.
 */
package com.talsano.surveys.presentation.nps.micro

import com.talsano.surveys.entities.models.TalsanoNpsAnswerOption

internal class AnswerSelectedReference(
    private val receiver: MicroSurveyPointNpsContentView
) : Function1<TalsanoNpsAnswerOption, Unit> {
    override fun invoke(option: TalsanoNpsAnswerOption): Unit {
        receiver.onAnswerSelected(option)
    }
}
