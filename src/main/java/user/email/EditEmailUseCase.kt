/*
 * Declares a suspending email update whose result is converted to the class the caller passes.
 */
package user.email

import kotlin.reflect.KClass

interface EditEmailUseCase {
    abstract suspend fun <T : Any> editEmail(userId: String, email: String, type: KClass<T>): T
}
