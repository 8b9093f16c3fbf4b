/*
 * Stores and retrieves a SamplingResult per survey id; lookups may return null.
 */
package app.survey.events

import app.surveys.SamplingResult

interface SurveyResultCache {
    fun putResult(surveyId: String, samplingResult: SamplingResult)
    fun getResult(surveyId: String): SamplingResult?
}
