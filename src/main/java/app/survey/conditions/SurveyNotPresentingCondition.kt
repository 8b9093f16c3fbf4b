/*
 * Passes when this check is disabled, or when the presentation toggle reports no survey being
 * presented.
 */
package app.survey.conditions

import survey.api.Toggle2

internal class SurveyNotPresentingCondition(private val isEnabled: Boolean, private val presentationStateProvider: Toggle2) : SurveyCondition {
    override fun isEligible(): Boolean {
        return !isEnabled || !presentationStateProvider.isEnabled
    }
}
