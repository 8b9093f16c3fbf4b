/*
 * Turns a sampling outcome computed elsewhere into eligibility. Only SUCCESS passes, and a FAILURE
 * is logged with the configured percentage.
 */
package app.survey.conditions

import platform.Logger2
import app.surveys.SamplingResult

internal class SamplingCondition(
    private val surveyId: String,
    private val expectedPercentage: Double?,
    private val result: SamplingResult,
    private val logger: Logger2
) : SurveyCondition {

    override fun isEligible(): Boolean {
        // The log line is written each time this check runs with a failed result.
        if (result == SamplingResult.FAILURE) {
            logger.log("Survey $surveyId had ${expectedPercentage}% chance to be shown and it failed.")
        }

        return result == SamplingResult.SUCCESS
    }
}
