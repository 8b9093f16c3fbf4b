/*
 * Part of the stand-in for the app's HTTP API (see StubServer): the accounts and their sessions,
 * in memory, shared by every area's handler.
 */
package net.wellavik.stubs.server

import java.util.UUID

/** An account: its id, e-mail and password, and the other sign-up fields by their form names. */
class Account(val id: Int, var mail: String, var password: String, val fields: MutableMap<String, String>)

/** The cookies a login sets; any one of them names the session. */
class Session(val account: Account) {
    val phpSessionId = UUID.randomUUID().toString()
    val uc = UUID.randomUUID().toString()
    val accessToken = UUID.randomUUID().toString()
    val refreshToken = UUID.randomUUID().toString()

    val cookies: Map<String, String>
        get() = linkedMapOf(
            "PHPSESSID" to phpSessionId,
            "UC" to uc,
            "tkww-access-token" to accessToken,
            "tkww-refresh-token" to refreshToken,
            "USER_ID" to account.id.toString(),
            "USER_TIPO" to "user",
        )
}

class StubState {
    private val accounts = mutableListOf<Account>()
    private val sessions = mutableListOf<Session>()

    @Synchronized
    fun account(mail: String): Account? = accounts.find { it.mail.equals(mail.trim(), ignoreCase = true) }

    @Synchronized
    fun account(id: Int): Account? = accounts.find { it.id == id }

    /** The account whose social token is [token] ("access_token_fb" or "access_token_google"). */
    @Synchronized
    fun linkedAccount(tokenField: String, token: String): Account? = accounts.find { it.fields[tokenField] == token }

    @Synchronized
    fun createAccount(mail: String, password: String, fields: Map<String, String>): Account =
        Account(1000 + accounts.size + 1, mail.trim().lowercase(), password, fields.toMutableMap()).also { accounts += it }

    /** Removes a deactivated account and its sessions. */
    @Synchronized
    fun remove(account: Account) {
        accounts -= account
        sessions.removeAll { it.account == account }
    }

    @Synchronized
    fun login(account: Account): Session = Session(account).also { sessions += it }

    /** The session named by the request's cookies (PHPSESSID, UC or tkww-access-token), if any. */
    @Synchronized
    fun session(call: Call): Session? = sessions.find {
        call.cookies["PHPSESSID"] == it.phpSessionId || call.cookies["UC"] == it.uc ||
            call.cookies["tkww-access-token"] == it.accessToken
    }
}
