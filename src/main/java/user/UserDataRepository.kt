package user

/** The signed-in account's id and email (the logout is tracked with them). */
interface UserDataRepository {
    fun getAccountId(): String?

    fun getAccountEmail(): String?
}
