/*
 * Holds two login flags produced by cookie-based authentication checks.
 */
package app.auth4

data class AuthStatus(val isLoggedFromCookies: Boolean,
                      val isLoggedFromUser: Boolean)
