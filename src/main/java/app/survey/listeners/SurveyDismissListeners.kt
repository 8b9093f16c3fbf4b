package app.survey.listeners

import locals.localValueOf

/**
 * The default factory yields NoOpSurveyDismissListener, so dismissals are ignored by default.
 */
val dismissHandler = localValueOf { defaultDismissHandler() }

private fun defaultDismissHandler(): SurveyDismissListener = NoOpSurveyDismissListener
