/*
 * Declares login-state operations: reading and setting the in-memory flag, reading the stored
 * flag, parsing web stats, logging out and attaching the navigation view.
 */
package user.state

import app.main.viewmodel.MainNavigationView

interface UserStateManager {
    fun isLogged2(): Boolean
    fun setView(landingActivity: MainNavigationView?)
    fun appStats(action: String?, data: String?)
    fun logout()
    fun setLogged(isLogged: Boolean)
    fun isLogged(message: String?, fromLoginDialog: Boolean, calledAtAppStart: Boolean = false)
    fun isStoredLogged(): Boolean
}
