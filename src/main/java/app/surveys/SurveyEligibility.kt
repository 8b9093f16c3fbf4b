/*
 * Declares a single-method functional interface that reports whether something is currently
 * eligible, so a lambda can implement it.
 */
package app.surveys

fun interface SurveyEligibility {
    fun isEligible(): Boolean
}
