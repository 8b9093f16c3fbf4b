/*
 * Changes a user's password and returns the result converted to type.
 */
package app.usersettings.password

import kotlin.reflect.KClass

interface ChangePasswordUseCase {
    suspend fun <T : Any> changePassword(
        userId: String,
        password: String,
        type: KClass<T>
    ): T
}
