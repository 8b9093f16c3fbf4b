/*
 * Supplies surveys as a list of UserTrait values through getSurveys.
 */
package survey.api

import app.traits.UserTrait

interface SurveyListProvider {
    fun getSurveys(): List<UserTrait>
}
