/*
 * Contract for building a MenuConfig from login and section-visibility switches.
 */
package app.menu2

import menu.MenuConfig

interface MenuProvider {
    fun buildMenu(isUserLogged: Boolean, showWeddingWebsite: Boolean, showFavorites: Boolean, showPaper: Boolean): MenuConfig
}
