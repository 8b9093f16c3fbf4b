/*
 * Part of the stand-in for the app's HTTP API (see StubServer): sign-up, sign-in and password
 * recovery (the auth API and the web login pages), and the device / app-session API
 * (auth/android/...). Field names are those of the app's request and response models.
 */
package net.wellavik.stubs.server

import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse

class AccountHandler(private val state: StubState) : AreaHandler {

    /** A device as auth/android/register made it; [userId] is the account bound to it. */
    class Device(val id: Int, val token: String) {
        var idCustomUser: String? = null
        var version: String? = null
        var launchCount = 0
        var userId: Int? = null
        val dateAdded: String = now()
        var dateUpdate: String = dateAdded
        var dateLastLaunched: String? = null
        /** The fields of each auth/android/trackappsession call. */
        val sessions = mutableListOf<Map<String, String>>()
    }

    val devices: MutableList<Device> = Collections.synchronizedList(mutableListOf())

    /** Addresses that asked for a password reset, in order. */
    val passwordResets: MutableList<String> = Collections.synchronizedList(mutableListOf())

    override fun register(routes: Routes) {
        // Auth API
        routes.post("auth/email/validate") { call ->
            val mail = call.field("mail").orEmpty()
            when {
                !MAIL.matches(mail.trim()) -> error(400, "mail is not valid")
                state.account(mail) != null -> error(MAIL_IN_USE, "mail is already registered")
                else -> json(emptyMap<String, Any>())
            }
        }
        routes.post("auth/signup/validate") { call ->
            signUpProblem(call.form)?.let { (code, message) -> error(code, message) } ?: json(emptyMap<String, Any>())
        }
        routes.post("auth/signup") { call ->
            signUpProblem(call.form)?.let { (code, message) -> error(code, message) }
                ?: authResponse(state.login(createAccount(call.form)))
        }
        routes.post("auth/signin") { call ->
            val account = when {
                !call.field("access_token_google").isNullOrEmpty() ->
                    state.linkedAccount("access_token_google", call.field("access_token_google")!!)
                !call.field("access_token_fb").isNullOrEmpty() ->
                    state.linkedAccount("access_token_fb", call.field("access_token_fb")!!)
                else -> state.account(call.field("mail").orEmpty())?.takeIf { it.password == call.field("password") }
            }
            if (account == null) error(401, "wrong e-mail or password") else authResponse(state.login(account))
        }
        routes.post("users/password/recover") { call ->
            val account = state.account(call.field("mail").orEmpty())
                ?: return@post error(MAIL_NOT_FOUND, "no account with this mail")
            passwordResets += account.mail
            json(emptyMap<String, Any>())
        }

        // Web login and sign-up pages (the login dialog's WebView); both return to "r".
        routes.get("users-login.php") { call -> webPage("Log in", state.session(call), loginForm(call)) }
        routes.post("users-login.php") { call ->
            val account = state.account(call.field("mail").orEmpty())?.takeIf { it.password == call.field("password") }
                ?: return@post webPage("Log in", null, "<p>Wrong e-mail or password</p>" + loginForm(call), 401)
            withCookies(redirect(call.query("r") ?: "/app-loginresult.php"), state.login(account))
        }
        routes.get("users-signup.php") { call -> webPage("Sign up", state.session(call), signUpForm(call)) }
        routes.post("users-signup.php") { call ->
            signUpProblem(call.form)?.let { return@post webPage("Sign up", null, "<p>${it.second}</p>" + signUpForm(call), 400) }
            withCookies(redirect(call.query("r") ?: "/app-loginresult.php"), state.login(createAccount(call.form)))
        }
        // After a native Facebook / Google login the dialog loads these with the token; a token
        // that an account signed up with logs that account in.
        routes.get("app_facebook.php") { call -> socialLogin(call, "access_token_fb", call.query("access_token")) }
        routes.get("auth/google/login/app") { call -> socialLogin(call, "access_token_google", call.query("idToken")) }
        routes.get("app-loginresult.php") { call ->
            val session = state.session(call)
            webPage(if (session == null) "Not logged in" else "Logged in", session)
        }

        // Account settings (UserSettingsApi): JSON bodies, the account named by the path's id.
        routes.get("users/{userId}/settings") { call ->
            val account = pathAccount(call) ?: return@get error(404, "no such user")
            json(settings(account))
        }
        routes.put("users/{userId}/settings/community") { call ->
            val account = pathAccount(call) ?: return@put error(404, "no such user")
            val messages = call.jsonBody()?.getAsJsonObject("communityMessages")
            listOf(MASSIVE_WALL, PUBLIC_COMMUNITY).forEach { key ->
                messages?.get(key)?.takeIf { !it.isJsonNull }?.let { account.fields[key] = it.asBoolean.toString() }
            }
            json(emptyMap<String, Any>())
        }
        routes.post("users/{userId}/settings/unlink") { call ->
            val account = pathAccount(call) ?: return@post error(404, "no such user")
            val id = call.jsonBody()?.get("accountId")?.asInt
            val field = LINKS.entries.find { it.value == id }?.key
            if (field == null || account.fields.remove(field) == null) error(400, "account not linked") else json(emptyMap<String, Any>())
        }
        routes.put("users/{userId}/settings/password") { call ->
            val account = pathAccount(call) ?: return@put error(404, "no such user")
            val password = call.jsonBody()?.get("password")?.asString.orEmpty()
            if (password.length !in 8..48) return@put error(400, "password must have 8 to 48 characters")
            account.password = password
            json(mapOf("cookies" to settingsCookies(state.login(account))))
        }
        routes.put("users/{userId}/settings/email") { call ->
            val account = pathAccount(call) ?: return@put error(404, "no such user")
            val mail = call.jsonBody()?.get("email")?.asString.orEmpty().trim()
            when {
                !MAIL.matches(mail) -> error(400, "mail is not valid")
                state.account(mail)?.let { it != account } == true -> error(400, "mail is already registered")
                else -> {
                    account.mail = mail.lowercase()
                    json(mapOf("cookies" to settingsCookies(state.login(account))))
                }
            }
        }
        routes.post("users/{userId}/deactivate") { call ->
            val account = pathAccount(call) ?: return@post error(404, "no such user")
            val body = call.jsonBody()
            if (body?.get("password")?.asString != account.password) return@post error(401, "wrong password")
            deactivations += account.mail to body.get("reason")?.asString.orEmpty()
            state.remove(account)
            json(emptyMap<String, Any>())
        }

        // The user's profile (UserApi): read it, save the edit form's fields (UpdateUserFieldsInput).
        routes.get("users/{userId}/profile") { call ->
            val account = pathAccount(call) ?: return@get error(404, "no such user")
            json(mapOf("user" to profile(account)))
        }
        routes.put("users/{userId}/profile") { call ->
            val account = pathAccount(call) ?: return@put error(404, "no such user")
            val body = call.jsonBody() ?: return@put error(400, "no profile fields")
            val fields = synchronized(profiles) { profiles.getOrPut(account.id) { mutableMapOf() } }
            body.entrySet().filter { !it.value.isJsonNull }.forEach { (key, value) -> fields[key] = value.asString }
            json(emptyMap<String, Any>())
        }

        // Device and app-session API; answers are LegacyResult<RemoteDeviceEntity>.
        routes.post("auth/android/register") { call ->
            val token = call.field("device_token") ?: return@post error(400, "device_token is required")
            val device = device(token) ?: Device(devices.size + 1, token).also { devices += it }
            device.idCustomUser = call.field("id_custom_user") ?: device.idCustomUser
            device.version = call.field("version") ?: device.version
            device.launchCount++
            device.dateLastLaunched = now()
            device.dateUpdate = now()
            result(device)
        }
        routes.post("auth/android/trackappsession") { call ->
            val device = call.field("device_token")?.let(::device) ?: return@post error(404, "device not registered")
            device.sessions += call.form
            device.version = call.field("version") ?: device.version
            result(device)
        }
        routes.post("auth/android/heartbeat") { call ->
            val device = call.field("device_token")?.let(::device) ?: return@post error(404, "device not registered")
            device.version = call.field("version") ?: device.version
            device.dateLastLaunched = now()
            result(device)
        }
        routes.post("auth/android/binduser/{id}") { call ->
            val device = call.field("device_token")?.let(::device) ?: return@post error(404, "device not registered")
            val account = call.pathParams["id"]?.toIntOrNull()?.let(state::account)
                ?: return@post error(404, "no such user")
            device.userId = account.id
            device.dateUpdate = now()
            result(device)
        }
        routes.post("auth/android/unbinduser") { call ->
            val device = call.field("device_token")?.let(::device) ?: return@post error(404, "device not registered")
            device.userId = null
            device.dateUpdate = now()
            result(device)
        }
    }

    /** Each account's saved profile fields, by account id. */
    val profiles: MutableMap<Int, MutableMap<String, String>> = Collections.synchronizedMap(mutableMapOf())

    /** RemoteUserProfileResponse.User from the saved fields (the user name defaults to the sign-up name). */
    private fun profile(account: Account): Map<String, Any?> {
        val p = profiles[account.id].orEmpty()
        return mapOf(
            "id" to account.id, "username" to (p["username"] ?: account.fields["name"]), "fullName" to p["fullName"],
            "role" to p["role"], "aboutMe" to p["aboutMe"], "weddingDate" to p["weddingDate"]?.toLongOrNull(),
            "celebrationStartTime" to p["eventStartTime"], "celebrationEndTime" to p["eventEndTime"],
            "guestCount" to p["guestCount"]?.toIntOrNull(), "aboutMyWedding" to p["aboutMyWedding"],
            "phoneNumber" to p["phoneNumber"], "estimatedCost" to p["estimatedCost"],
            "countryId" to p["countryId"]?.toIntOrNull(), "regionId" to p["regionId"]?.toIntOrNull(),
            "cityId" to p["cityId"]?.toIntOrNull(),
            "partner" to p["partnerName"]?.let { mapOf("name" to it) },
            "venue" to p["venueId"]?.toIntOrNull()?.let { mapOf("id" to it) },
        )
    }

    /** Deactivated accounts: (e-mail, reason given), in order. */
    val deactivations: MutableList<Pair<String, String>> = Collections.synchronizedList(mutableListOf())

    private fun pathAccount(call: Call): Account? = call.pathParams["userId"]?.toIntOrNull()?.let(state::account)

    private fun Call.jsonBody(): JsonObject? =
        runCatching { JsonParser.parseString(request.body.clone().readUtf8()).asJsonObject }.getOrNull()

    /** RemoteSettingsEntity: the linked social logins are the tokens the account signed up with. */
    private fun settings(account: Account) = mapOf(
        "email" to account.mail,
        "linkedAccounts" to LINKS.filterKeys { account.fields.containsKey(it) }
            .map { (field, id) -> mapOf("id" to id, "email" to account.mail, "name" to field.removePrefix("access_token_")) },
        MASSIVE_WALL to (account.fields[MASSIVE_WALL]?.toBoolean() ?: true),
        PUBLIC_COMMUNITY to (account.fields[PUBLIC_COMMUNITY]?.toBoolean() ?: true),
    )

    private fun settingsCookies(session: Session) =
        mapOf("UC" to session.uc, "USER_ID" to session.account.id, "USER_TIPO" to "user")

    fun device(token: String): Device? = synchronized(devices) { devices.find { it.token == token } }

    private fun socialLogin(call: Call, tokenField: String, token: String?): MockResponse {
        val account = token?.takeIf { it.isNotEmpty() }?.let { state.linkedAccount(tokenField, it) }
            ?: return webPage("Sign up", null, "<p>No account for this login</p>" + signUpForm(call), 401)
        return withCookies(redirect("/app-loginresult.php"), state.login(account))
    }

    /** Why the sign-up fields can't make an account (error code and message), or null. */
    private fun signUpProblem(form: Map<String, String>): Pair<Int, String>? {
        val social = !form["access_token_fb"].isNullOrEmpty() || !form["access_token_google"].isNullOrEmpty()
        return when {
            form["name"].isNullOrBlank() -> 400 to "name is required"
            !MAIL.matches(form["mail"].orEmpty().trim()) -> 400 to "mail is not valid"
            state.account(form["mail"]!!) != null -> MAIL_IN_USE to "mail is already registered"
            !social && form["password"].orEmpty().length !in 8..48 -> 400 to "password must have 8 to 48 characters"
            else -> null
        }
    }

    private fun createAccount(form: Map<String, String>): Account =
        state.createAccount(form.getValue("mail"), form["password"].orEmpty(), form - "mail" - "password")

    /** RemoteAuthResponse: the session cookies in the body, and set as cookies as well. */
    private fun authResponse(session: Session) = withCookies(json(mapOf("cookie" to session.cookies)), session)

    private fun withCookies(response: MockResponse, session: Session) =
        session.cookies.entries.fold(response) { r, (name, value) -> r.cookie(name, value) }

    private fun result(device: Device) = json(
        mapOf(
            "result" to mapOf(
                "id" to device.id, "idApp" to 1, "idItem" to 0, "idCustomUser" to device.idCustomUser,
                "deviceToken" to device.token, "launchCount" to device.launchCount, "active" to 1,
                "version" to device.version, "numMessagesSent" to 0, "dateAdded" to device.dateAdded,
                "dateUpdate" to device.dateUpdate, "dateLastLaunched" to device.dateLastLaunched,
            )
        )
    )

    private fun loginForm(call: Call) = """<form method="post" action="users-login.php?r=${call.query("r").orEmpty()}">
<input name="mail" type="email"><input name="password" type="password"><button type="submit">Log in</button></form>"""

    private fun signUpForm(call: Call) = """<form method="post" action="users-signup.php?r=${call.query("r").orEmpty()}">
<input name="name"><input name="mail" type="email"><input name="password" type="password"><button type="submit">Sign up</button></form>"""

    companion object {
        /** The API's codes that the app tells apart (PasswordResetRepositoryImpl): not found, in use. */
        const val MAIL_NOT_FOUND = 20591
        const val MAIL_IN_USE = 20592

        private const val MASSIVE_WALL = "canReceiveMassiveWallMessages"
        private const val PUBLIC_COMMUNITY = "canReceiveMessagesFromPublicCommunity"

        /** The social logins an account can link, with the id the settings give each. */
        private val LINKS = mapOf("access_token_fb" to 1, "access_token_google" to 2)

        private val MAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

        private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
    }
}
