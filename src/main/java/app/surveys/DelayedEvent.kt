/*
 * Links one event occurrence to one survey and the delay it must wait.
 */
package app.surveys

internal data class DelayedEvent(
    val activeEvent: ActiveEvent,
    val surveyId: String,
    val expectedDelayMs: Long,
)
