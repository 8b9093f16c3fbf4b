/*
 * Exposes an AuthApi for code that needs the auth endpoints.
 */
package app.auth.api

interface AuthApiProvider {
    val authApi: AuthApi
}
