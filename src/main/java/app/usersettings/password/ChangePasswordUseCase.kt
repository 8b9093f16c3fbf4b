package app.usersettings.password

import p20.TypeToken

interface ChangePasswordUseCase {
    /**
     * The repository result is converted to T as described by type.
     */
    suspend fun <T> changePassword(
        userId: String,
        password: String,
        type: TypeToken<T>
    ): T
}
