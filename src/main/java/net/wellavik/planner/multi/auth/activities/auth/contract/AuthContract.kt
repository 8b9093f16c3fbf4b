/*
 * Launches AuthActivity for an AuthRequest and turns the cookies it returns into an AuthResult.
 * createIntent saves the request's callback and source in fields, and parseResult reads them back
 * into the result, so both calls must run on the same contract instance, in that order.
 */
package net.wellavik.planner.multi.auth.activities.auth.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import authcontract.AuthRequest
import authcontract.AuthResult
import authcontract.AuthSource
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.planner.multi.auth.activities.auth.AuthActivity

class AuthContract : ActivityResultContract<AuthRequest, AuthResult?>() {
    companion object

    private var redirectCallback: String? = null
    private var authMode: AuthSource = AuthSource.Default()

    override fun createIntent(context: Context, input: AuthRequest): Intent {
        redirectCallback = input.gatewayData?.response?.callback
        authMode = input.source
        return Intent(context, AuthActivity::class.java).apply {
            putExtra("isRegister", input.isRegister)
            putExtra("authData", input.gatewayData)
        }
    }

    /**
     * A result is built only when the code is RESULT_OK and the intent carries a Cookies extra.
     * Any other case, including a null intent or an extra of another type, yields null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): AuthResult? {
        return intent
            ?.takeIf { resultCode == Activity.RESULT_OK }
            ?.getSerializableExtra("resultAuthCookies")
            ?.let { it as? Cookies }
            ?.let { cookies ->
                AuthResult(
                    isRegister = intent.getBooleanExtra("resultIsRegister", false),
                    cookies = cookies,
                    callback = redirectCallback,
                    authMode = authMode,
                    userName = intent.getStringExtra("resultUserName")
                )
            }
    }
}
