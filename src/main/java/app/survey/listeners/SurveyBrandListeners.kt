/*
 * Local brand listener whose default factory yields the no-op brand listener.
 */
package app.survey.listeners

import locals.localValueOf

val brandHandler = localValueOf { defaultBrandHandler() }

private fun defaultBrandHandler(): SurveyBrandListener =
    NoOpSurveyBrandListener
