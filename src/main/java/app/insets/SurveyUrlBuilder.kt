package app.insets

/**
 * Utility for constructing survey URLs by replacing placeholder tokens
 * in the template with actual survey/response identifiers.
 *
 * The input template URL must include the following placeholders:
 * - `{survey_id}` – Replaced with the survey's unique identifier.
 * - `{response_uuid}` – Replaced with the response's unique identifier.
 *
 * Example template:
 * ```
 * https://surveys.example/surveys/{survey_id}/responses/{response_uuid}
 * ```
 *
 * This object does **not** validate or enforce the presence of placeholders—
 * that responsibility lies with the caller when constructing the template URL.
 */
object SurveyUrlBuilder {

    /**
     * Builds a survey URL by replacing the survey and response placeholders.
     *
     * @param templateUrl The base URL containing `{survey_id}` and `{response_uuid}` placeholders.
     * @param surveyId The survey identifier to insert.
     * @param responseUuid The response identifier to insert.
     * @return The final URL with all placeholders substituted.
     */
    fun buildUrl(
        templateUrl: String,
        surveyId: String,
        responseUuid: String
    ): String {
        // Every occurrence of each placeholder is replaced, and values go in as-is with no URL
        // encoding. A surveyId that contains "{response_uuid}" is also replaced by the second
        // call.
        return templateUrl
            .replace("{survey_id}", surveyId)
            .replace("{response_uuid}", responseUuid)
    }
}
