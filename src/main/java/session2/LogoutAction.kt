/*
 * Action run to log the current session out.
 */
package session2

interface LogoutAction {
    operator fun invoke()
}
