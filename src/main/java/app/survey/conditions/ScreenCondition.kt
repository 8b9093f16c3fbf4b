/*
 * Passes when no screens are required, or when any listed screen is currently active and has been
 * active longer than the configured delay.
 */
package app.survey.conditions

import app.insets.TimeSource
import survey.api.SurveyTypes
import app.surveys.ActiveScreen

internal class ScreenCondition(
    val screens: List<String>,
    val delayInSeconds: Int,
    private val activeScreenProvider: SurveyTypes,
    private val timestampProvider: TimeSource
) : SurveyCondition {

    /**
     * Every listed screen is evaluated before any runs, so all lookups happen even after a match.
     */
    override fun isEligible(): Boolean =
        screens.isEmpty() || activeScreenProvider.surveyTypes.let { activeScreens ->
            screens.map { isScreenActiveLongEnough(it, activeScreens) }
                .any { it }
        }

    private fun isScreenActiveLongEnough(
        conditionScreen: String,
        activeScreens: Set<ActiveScreen>
    ): Boolean {
        return activeScreens.find { it.screenName == conditionScreen }?.let {
            // A delay of 0 skips the time check. For example, a delay of 3 and a creation time of
            // 10000 pass only once the clock is strictly past 13000.
            delayInSeconds == 0 || (it.timeOfCreationMs + delayInSeconds * 1000 < timestampProvider.getTimeMillis())
        } ?: false
    }
}
