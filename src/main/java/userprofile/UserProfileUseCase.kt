/*
 * Declares a suspending user-profile lookup that returns a caller-chosen type.
 */
package userprofile

import kotlin.reflect.KClass

interface UserProfileUseCase {
    suspend fun <T : Any> invoke(userId: String, type: KClass<T>): T
}
