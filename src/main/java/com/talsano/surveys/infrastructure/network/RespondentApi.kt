/*
 * Declares the calls that report respondent events: survey seen, question answered and installed.
 * Each can throw HTTP, I/O or URI syntax errors to its caller.
 */
package com.talsano.surveys.infrastructure.network

import java.io.IOException
import java.net.URISyntaxException

interface RespondentApi {
    @Throws(HttpException::class, IOException::class, URISyntaxException::class)
    fun sendSurveySeen(surveyId: String, body: SurveySeenRequestBody)

    @Throws(HttpException::class, IOException::class, URISyntaxException::class)
    fun sendQuestionAnswered(surveyId: String, body: QuestionAnsweredRequestBody)

    @Throws(HttpException::class, IOException::class, URISyntaxException::class)
    fun sendInstalled(body: InstalledRequestBody)
}
