package deleteaccount

/**
 * Deactivates the user's account; it returns on success and throws an ErrorResponse otherwise.
 */
interface DeleteUserAccountUseCase {
    suspend fun deleteUserAccount(userId: String, reason: String, password: String)
}
