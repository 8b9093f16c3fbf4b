package filters

import app.surveys.SurveyEligibility

/** One test of who a survey is for; a survey shows only to whom all its filters pass. */
fun interface AudienceFilter : SurveyEligibility
