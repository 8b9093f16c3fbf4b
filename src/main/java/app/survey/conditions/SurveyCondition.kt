/*
 * Marks the eligibility checks in this package. It adds no members of its own.
 */
package app.survey.conditions

import app.surveys.SurveyEligibility

internal interface SurveyCondition : SurveyEligibility
