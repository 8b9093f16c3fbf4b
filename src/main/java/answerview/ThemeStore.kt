/*
 * Declares a holder for a current theme that can be set or cleared.
 */
package answerview

import com.talsano.surveys.entities.survey.theme.ThemeType

internal interface ThemeStore {

    fun reset()

    fun setTheme(themeType: ThemeType)
}
