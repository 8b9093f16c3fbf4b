/*
 * Shows a post-signup layer with a title, an optional subtitle and a list of link cards, all built
 * from a serialized config in the launching intent. onCreate reads the intent, builds config
 * through buildConfig, then calls bindViews, which reads config to fill each view. Tapping a card
 * tracks the click, returns its URL as the activity result and finishes. Closing with the button
 * or with back tracks a close event instead, and no result is set.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.PostSignupBinding
import drawables.DrawableIds
import androidx.appcompat.app.AppCompatActivity
import app.postsignup.PostSignupButton
import app.postsignup.PostSignupConfig
import app.postsignup.PostSignupLayer
import guestlist.card.CardListAdapter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

class PostSignupActivity : AppCompatActivity() {
    @OptIn(KoinInternalApi::class)
    private val analyticsUtils: AnalyticsUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        this.getKoinScope().get(AnalyticsUtils::class, null, null)
    }

    lateinit var viewBinding: PostSignupBinding
    /**
     * Stays null when the intent has no extras or the serialized config is missing or of another
     * type. The views then show no subtitle and no list.
     */
    private var config: PostSignupLayer? = null
    /**
     * Taken from the "isRetina" extra, which is false when the key is absent.
     */
    internal var isRetina: Boolean = false

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            trackCloseEvent()
            // The callback disables itself before calling the dispatcher again, so the back press
            // goes on to the default handling, which finishes the activity, instead of coming back
            // here. It is re-enabled afterwards so it handles the next press.
            isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?): Unit {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        PostSignupBinding.inflate(layoutInflater).run {
            viewBinding = this
            setContentView(root)
        }
        // The boolean is stored first. Its value is then dropped by let, which returns the built
        // layer or null for config.
        intent.extras?.apply {
            config = getBoolean("isRetina").also {
                isRetina = it
            }.let {
                @Suppress("DEPRECATION")
                val postSignupConfig = getSerializable(
                    "postSignupConfig"
                ) as? PostSignupConfig
                postSignupConfig?.let(::buildConfig)
            }
        }
        bindViews(viewBinding)
    }

    /**
     * Copies the DTO texts and URLs into a layer with fixed tracking events. It adds exactly three
     * items, in this order: vendors, website, invitations. Each item gets its own icon and click
     * event.
     */
    private fun buildConfig(
        dto: PostSignupConfig
    ): PostSignupLayer {
        return PostSignupLayer(
            title = dto.layerTitle,
            subtitle = dto.layerSubtitle,
            action = dto.layerAction,
            closeTracking = PostSignupLayer.AnalyticsEvent2(
                "PlanningToolsAuthed",
                "a-click",
                "d-mobile_app+s-user_onboarding+o-step1+i-close+native"
            ),
            items = listOf(
                PostSignupLayer.PostSignupItem(
                    title = dto.itemVendorsTitle,
                    subtitle = dto.itemVendorsSubtitle,
                    url = dto.itemVendorsAction,
                    image = DrawableIds.vendorsIcon,
                    clickTracking = PostSignupLayer.AnalyticsEvent2(
                        "PlanningToolsAuthed",
                        "a-click",
                        "d-mobile_app+s-user_onboarding+o-step1+dt-vendors+native"
                    )
                ),
                PostSignupLayer.PostSignupItem(
                    title = dto.itemWebsiteTitle,
                    subtitle = dto.itemWebsiteSubtitle,
                    url = dto.itemWebsiteAction,
                    image = DrawableIds.websiteIcon,
                    clickTracking = PostSignupLayer.AnalyticsEvent2(
                        "PlanningToolsAuthed",
                        "a-click",
                        "d-mobile_app+s-user_onboarding+o-step1+dt-wws+native"
                    )
                ),
                PostSignupLayer.PostSignupItem(
                    title = dto.itemInvitationsTitle,
                    subtitle = dto.itemInvitationsSubtitle,
                    url = dto.itemInvitationsAction,
                    image = DrawableIds.weddingPaperIcon,
                    clickTracking = PostSignupLayer.AnalyticsEvent2(
                        "PlanningToolsAuthed",
                        "a-click",
                        "d-mobile_app+s-user_onboarding+o-step1+dt-wedding_paper+native"
                    )
                )
            )
        )
    }

    /**
     * Shows the subtitle only when config and its subtitle are non-null and non-empty. The early
     * return skips gone(), so any other case hides the view.
     */
    private fun TextView.bindSubtitle() {
        config?.let {
            it.subtitle?.let {
                if (it.isNotEmpty()) {
                    visible()
                    text = config?.subtitle
                    return
                }
            }
        }

        gone()
    }

    /**
     * Must run after config is set in onCreate, because every binder reads config and does not
     * update later.
     */
    private fun bindViews(
        binding: PostSignupBinding
    ) {
        binding.closeLayer.bindCloseButton()
        binding.layerTitle.apply {
            // A null config leaves the title text null.
            text = config?.title
        }
        binding.layerSubtitle.bindSubtitle()
        binding.linksList.bindLinks()
    }

    private fun ImageView.bindCloseButton() {
        setSafeOnClickListener {
            trackCloseEvent()
            finish()
        }
    }

    private fun RecyclerView.bindLinks() {
        // An empty or absent item list hides the list. Otherwise a vertical list shows one card
        // per item, in the order built.
        config?.items?.takeIf { it.isNotEmpty() }?.let { dtos ->
            visible()
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = dtos.map {
                PostSignupButton(
                    title = it.title,
                    subtitle = it.subtitle,
                    url = it.url,
                    image = it.image,
                    clickTracking = it.clickTracking
                )
            }.let {
                // Card taps pass the item's URL and tracking event to onLinkClicked.
                CardListAdapter(it) { url, clickTracking ->
                    onLinkClicked(url, clickTracking)
                }
            }
            return
        }
        gone()
    }

    private fun onLinkClicked(
        url: String,
        clickTracking: PostSignupLayer.AnalyticsEvent2?
    ) {
        // Tracking is skipped when the item has no event.
        clickTracking?.buildTrackingScript()?.let(analyticsUtils::trackInWebView)
        Intent().apply {
            // The caller reads the chosen link from the "itemUrl" extra together with RESULT_OK.
            putExtra("itemUrl", url)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    /**
     * Does nothing when there is no config or no close event, for example when the intent carried
     * no valid config.
     */
    private fun trackCloseEvent() {
        config?.closeTracking?.buildTrackingScript()?.let(
            analyticsUtils::trackInWebView
        )
    }
}
