/*
 * Outcomes of a review action; only an empty outcome exists.
 */
package app.feedback.presentation

sealed class ReviewOutcome {
    object ReviewOutcomeEmpty: ReviewOutcome()
}
