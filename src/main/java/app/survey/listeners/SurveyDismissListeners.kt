/*
 * Static composition local holding the dismiss listener, defaulting to the no-op one.
 */
package app.survey.listeners

import androidx.compose.runtime.staticCompositionLocalOf

val dismissHandler = staticCompositionLocalOf { defaultDismissHandler() }

private fun defaultDismissHandler(): SurveyDismissListener = NoOpSurveyDismissListener
