/*
 * Applies a fixed locale while the context is attached, then inflates the upgrade layout and binds
 * it once in onCreate. The button sends an intent for the configured store address.
 */
package net.wellavik.launcher.presentation.screens.updatinglayer

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import flags.FeatureFlags
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import resources.LayoutIds
import resources.StringResources
import resources.ViewIds

/**
 * Shows fixed texts, an image and one button whose targets all come from the remote config's
 * upgrade_screen_* values.
 */
class UpgradeLayerActivity : AppCompatActivity() {

    private val config by inject<FeatureFlags>()

    /**
     * Each view lookup is nullable and safe-called, so a view missing from the layout is skipped
     * instead of crashing.
     */
    private fun bindViews() {
        findViewById<ImageView?>(ViewIds.upgradeImage)?.loadUrl(config.remoteConfigManager.upgradeScreenIconUrl)
        findViewById<TextView?>(ViewIds.upgradeTitle)?.text = config.remoteConfigManager.upgradeScreenTitle
        findViewById<TextView?>(ViewIds.upgradeDescription)?.text = config.remoteConfigManager.upgradeScreenMessage
        findViewById<TextView?>(ViewIds.upgradeButton)?.apply {
            text = config.remoteConfigManager.upgradeScreenActionTitle
            // The address is read inside the lambda, so the value current at tap time is used, not
            // the one at binding time.
            setSafeOnClickListener { sendIntentUrl(config.remoteConfigManager.upgradeScreenAppstoreUrl) }
        }
    }

    override fun attachBaseContext(base: Context) {
        // Language and country come from the incoming context's own string resources and are
        // applied before super.attachBaseContext attaches it.
        base.setLocale(base.getString(StringResources.localeLanguage), base.getString(StringResources.localeCountry))
        super.attachBaseContext(base)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityUpgradeLayer)
        // Must follow setContentView; before it every lookup returns null and nothing gets bound.
        bindViews()
    }
}
