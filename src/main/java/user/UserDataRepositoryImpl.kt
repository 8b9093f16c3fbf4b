package user

/**
 * The signed-in account as the session holds it: its user id. No file keeps the account's email
 * (the session's user entity has none), so it is unknown here.
 */
class UserDataRepositoryImpl(private val userProvider: UserProvider) : UserDataRepository {
    override fun getAccountId(): String? = userProvider.currentUser().userId

    override fun getAccountEmail(): String? = null
}
