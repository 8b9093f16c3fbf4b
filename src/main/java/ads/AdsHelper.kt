/*
 * Sets up Google Mobile Ads, with an optional callback that receives the initialization status,
 * and stores the restricted-data-processing flag as an integer under "gad_rdp" in the default
 * shared preferences.
 */
package ads

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.MobileAds
import com.bravatec.android.lib.base.extensions.toInt
import com.google.android.gms.ads.initialization.InitializationStatus

fun Context.initializeAds(initDone: ((InitializationStatus) -> Unit)? = null) {
        MobileAds.initialize(this) {
            initDone?.invoke(it)
        }
}

fun Context.setRestrictedDataProcessing(isActive: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(this).edit {
            putInt("gad_rdp", isActive.toInt)
        }
    }
