/*
 * Suspending, function-style unlink of one account for a user; it returns nothing.
 */
package app.usersettings.unlink

interface UnlinkAccountUseCase {

    suspend operator fun invoke(userId: String, accountId: Int)
}
