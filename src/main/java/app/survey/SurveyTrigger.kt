/*
 * Adds SDK initialisation to ChatNavigator's show and shouldShow.
 */
package app.survey

import chat.ChatNavigator

interface SurveyTrigger : ChatNavigator {
    override fun show()
    override fun shouldShow(): Boolean
    fun init()
}
