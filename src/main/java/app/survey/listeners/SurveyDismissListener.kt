/*
 * Single-method callback with no arguments; a fun interface, so a lambda can implement it.
 */
package app.survey.listeners

fun interface SurveyDismissListener {
    fun onDismiss()
}
