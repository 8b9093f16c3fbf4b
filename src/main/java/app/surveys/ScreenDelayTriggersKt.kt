/*
 * Expands a screen condition into one trigger per screen, all sharing its delay.
 */
package app.surveys

import app.survey.conditions.ScreenCondition

internal fun ScreenCondition.toScreenDelayTriggers(): List<ScreenDelayTrigger> {
    return screens.map { screen ->
        ScreenDelayTrigger(screenName = screen, delayInSeconds = delayInSeconds)
    }
}
