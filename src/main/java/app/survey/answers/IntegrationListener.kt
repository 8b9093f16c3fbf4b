package app.survey.answers

/**
 * Listener bound to a workspace integration provider; it can add integration payloads.
 */
open class IntegrationListener : SurveyEventListener() {
    open val provider: String = ""

    /**
     * Merged into the dispatcher's integration payloads only while this provider is enabled.
     */
    open fun getPayloads(): Map<String, IntegrationPayload> = mapOf()
}
