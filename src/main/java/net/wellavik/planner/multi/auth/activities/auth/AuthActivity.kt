/*
 * Hosts the login and registration screens in one collapsing-toolbar layout, swapping them in a
 * single content container. setupView reads the optional "authData" and "isRegister" intent
 * extras, and the stored authData then supplies referrer fields to whichever fragment is shown.
 * Login can hand off to registration with user info and an auth type, and registration returns to
 * login through a callback, so both screens reuse the same binding. System back presses and the
 * toolbar home button both go through navigateBack. Activity results are forwarded to the injected
 * CallbackManager.
 */
package net.wellavik.planner.multi.auth.activities.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.domain.DomainConfig
import contract.LoginContract
import app.ui.binding.CollapsingToolbarBinding
import auth.login.LoginFragment
import auth.AuthType
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import app.auth.register.RegisterFragment
import resources.Strings
import org.koin.android.ext.android.getKoinScope
import androidx.appcompat.app.AppCompatActivity

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class AuthActivity : AppCompatActivity() {

    /**
     * Resolved from the activity's Koin scope on first access rather than at construction.
     */
    private val gateway: DomainConfig by lazy {
        this.getKoinScope().get(DomainConfig::class, null, null)
    }
    private val analyticsUtils: AnalyticsUtils by lazy {
        this.getKoinScope().get(AnalyticsUtils::class, null, null)
    }
    private val callbackManager: CallbackManager by lazy {
        this.getKoinScope().get(CallbackManager::class, null, null)
    }
    /**
     * Set in setupView; stays null without extras or when the extra is not an AuthJsGatewayData,
     * and every referrer value passed to the fragments is then null.
     */
    var authData: AuthJsGatewayData? = null
    /**
     * Enabled from creation, so it intercepts every back press until navigateBack briefly turns it
     * off.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so it is removed automatically when
        // the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        CollapsingToolbarBinding.inflate(layoutInflater).run {
            setContentView(root)
            setupView(this)
        }
    }

    override fun attachBaseContext(base: Context) {
        // The locale is applied before super.attachBaseContext so the activity's resources resolve
        // in the configured language and country.
        val locale = base.getString(Strings.locale)
        val country = base.getString(Strings.country)
        base.setLocale(locale, country)
        super.attachBaseContext(base)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so sign-in flows registered with CallbackManager receive their results; the
        // deprecated override is why the suppression is needed.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    fun showLoginScreen(binding: CollapsingToolbarBinding) {
        // The lambda switches to registration and falls back to AuthType.EMAIL when login supplies
        // no auth type.
        LoginFragment.create(
            authData?.response?.referrer?.section,
            authData?.response?.referrer?.customDimensions
        ) { userInfo, authType ->
            showRegisterScreen(binding, userInfo, authType ?: AuthType.EMAIL, isComingFromLogin = true)
        }.also {
            supportFragmentManager.beginTransaction().run {
                replace(binding.contentContainer.id, it)
                commit()
            }
        }
        binding.collapsingToolbar.title = getString(Strings.loginTitle)
    }

    fun showRegisterScreen(
        binding: CollapsingToolbarBinding,
        userInfo: UserInfo? = null,
        authType: AuthType = AuthType.EMAIL,
        isComingFromLogin: Boolean = false
    ) {
        // The redirect URL is the referrer URL when coming from login; otherwise it is
        // gateway.webBaseUrl with "/users-login.php" appended.
        RegisterFragment.newInstance(
            authData?.response?.referrer?.section,
            authData?.response?.referrer?.customDimensions,
            if (isComingFromLogin) authData?.response?.referrer?.url
            else "${gateway.webBaseUrl}/users-login.php",
            authData?.response?.referrer?.reduced,
            authData?.response?.referrer?.originZone,
            authData?.response?.guid,
            { showLoginScreen(binding) },
            userInfo,
            authType
        ).let {
            supportFragmentManager.beginTransaction().run {
                replace(binding.contentContainer.id, it)
                commit()
            }
        }
        binding.collapsingToolbar.title = getString(Strings.registerTitle)
    }

    fun setupView(
        binding: CollapsingToolbarBinding
    ) {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing "isRegister" reads as false, so both that case and a missing extras bundle
        // open login.
        intent.extras?.let {
            // The safe cast yields null instead of throwing when the extra has another type.
            authData = it.getSerializable("authData") as? AuthJsGatewayData
            if (it.getBoolean("isRegister")) {
                showRegisterScreen(binding)
            } else {
                showLoginScreen(binding)
            }
        } ?: run { showLoginScreen(binding) }
        hideKeyboardWhenTapOutside(binding.root)
    }

    /**
     * The up arrow goes through the same logic as a system back press.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            navigateBack()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun navigateBack() {
        // The most recently added fragment decides whether a sign-up close event is tracked in the
        // web view.
        if (supportFragmentManager.fragments.last() is RegisterFragment) {
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-form+i-close+native', 0, 1);"
            )
        }
        // While any login fragment reports isLoading, the back press is swallowed and the activity
        // stays.
        if (supportFragmentManager.fragments.any { it is LoginContract && it.isLoading }) return
        // Disable this callback for a moment so the dispatcher falls through to the default back handling
        backPressedCallback.isEnabled = false
        // These transactions are never added to the back stack, so the fallback leaves the
        // activity instead of returning to an earlier screen.
        onBackPressedDispatcher.onBackPressed()
        // Re-enabled right away so later back presses again go through navigateBack.
        backPressedCallback.isEnabled = true
    }
}
