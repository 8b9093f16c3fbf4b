/*
 * Marker interface that adds no members of its own to SurveyTypes.
 */
package app.survey.events

import survey.api.SurveyTypes

interface SurveyEventObserver : SurveyTypes
