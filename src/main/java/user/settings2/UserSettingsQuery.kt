package user.settings2

import kotlin.reflect.KClass

/**
 * The settings come back converted to the type described by the token.
 */
interface UserSettingsQuery {

    /**
     * Gets settings of a user
     *
     * @param userId The users ID
     */
    suspend fun <T : Any> getUserSettings(
        userId: String,
        type: KClass<T>,
    ): T
}
