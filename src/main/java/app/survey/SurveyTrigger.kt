package app.survey

/**
 * Contract for a survey prompt: one-time setup, an eligibility check, and display.
 */
interface SurveyTrigger {
    fun show()
    fun shouldShow(): Boolean
    fun init()
}
