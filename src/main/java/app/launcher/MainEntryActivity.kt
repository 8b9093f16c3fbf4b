/*
 * Runs an abstract launch screen that inflates its layout, animates the trailing dots of a loading
 * label and builds a presenter from dependencies looked up in the Koin scope. onCreate must run
 * init before onStart, because onStart hands the activity to the presenter and the lateinit field
 * would otherwise throw. A single Timer drives the animation on its own thread and posts each
 * redraw to the UI thread.
 */
package app.launcher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.webkit.WebSettings
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.network.NetworkManager
import databinding.MainEntryBinding
import token.FirebaseTokenManager
import resources.ColorDimenIds
import resources.StringResources
import io.branch.referral.Branch
import app.webview2.UserAgentManager
import java.util.Timer
import java.util.TimerTask
import androidx.lifecycle.lifecycleScope
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

abstract class MainEntryActivity : AppCompatActivity(), StateHost {

    private val config: FirebaseTokenManager by lazy { resolve() }
    private val session: UserAgentManager by lazy { resolve() }
    private val networkManager: NetworkManager by lazy { resolve() }

    private lateinit var binding: MainEntryBinding
    lateinit var mainEntryPresenter: PlayServicesHost

    val navigator: MainNavigator by lazy { MainNavigator(this) }
    private val timer: Timer = Timer()

    /**
     * Looks up a dependency by its class in this activity's Koin scope, with no qualifier and no
     * parameters, so each call site's expected type picks the instance.
     */
    @OptIn(KoinInternalApi::class)
    private inline fun <reified T : Any> resolve(): T =
        this.getKoinScope().get(T::class, null, null)

    /**
     * Cancelling a Timer is final: calling startDotsAnimation again on this instance would throw
     * IllegalStateException.
     */
    fun stopTimer() = timer.cancel()

    /**
     * The user agent is built once, when the presenter is created, from the default WebView agent
     * and the connection type current at that moment.
     */
    fun createPresenter(): PlayServicesHost = MainEntryPresenter(
        this,
        resolve(),
        resolve(),
        resolve(),
        resolve(),
        resolve(),
        resolve(),
        resolve(),
        resolve(),
        resolve(),
        Branch.getInstance(),
        resolve(),
        resolve(),
        resolve(),
        resolve(),
        resolve(),
        session.buildUserAgent(this, WebSettings.getDefaultUserAgent(this), networkManager.connectionType),
        resolve(),
        resolve()
    )

    override fun getCoroutineScope(): LifecycleCoroutineScope = this.lifecycleScope

    fun closeDialog() = supportActionBar?.hide()

    override fun getContext(): Context = this

    /**
     * True when any of the three widget extras is set; an intent without extras yields false.
     */
    fun android.content.Intent.isComingFromWidget() = extras?.run {
        getBoolean("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_SMALL", false) ||
            getBoolean("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_MEDIUM", false) ||
            getBoolean("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", false)
    } ?: false

    fun startDotsAnimation(tvLoading: TextView) {
        var dots = 3
        val loadingText = SpannableString(
            "${tvLoading.context.getString(StringResources.loading)}..."
        )
        val dotsColor = tvLoading.context.color(ColorDimenIds.dotsColor)

        val foregroundSpan = ForegroundColorSpan(dotsColor)

        tvLoading.setColoredDots(loadingText, foregroundSpan, dots)

        // Colours the trailing dots one fewer each tick, cycling from 3 back down to 0
        timer.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    // The count is copied before decrementing because the posted block runs later
                    // on the UI thread, after this timer thread may already have changed dots.
                    val current = dots
                    runOnUiThread { tvLoading.setColoredDots(loadingText, foregroundSpan, current) }
                    dots--
                    if (dots == -1) dots = 3
                }
            },
            500,
            500
        )
    }

    fun TextView.setColoredDots(
        spannableString: SpannableString,
        foregroundColorSpan: ForegroundColorSpan,
        dotsNumber: Int
    ) {
        try {
            // Setting the same span object again moves it, so only the last dotsNumber characters
            // stay coloured; with a label of length 10 and 2 dots the range is 8 to 10, and 0
            // gives an empty range.
            spannableString.setSpan(
                foregroundColorSpan,
                spannableString.length - dotsNumber,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            text = spannableString
        } catch (e: Throwable) {
            Timber.e(e, "Error on setColoredDots() method")
        }
    }

    fun init() {
        mainEntryPresenter = createPresenter().apply {
            // The flag is set right after construction, before onStart can reach showPrompt.
            setGooglePlayServicesAvailable(config.isGooglePlayServicesAvailable())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        startDotsAnimation(binding.text)
        init()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest launch intent instead
        // of the first one.
        setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        mainEntryPresenter.showPrompt(this)
    }
}
