package banner

import android.app.Activity
import kotlinx.coroutines.flow.Flow

/**
 * The promotional banner a screen may show over itself: [isReady] emits true once its content is
 * loaded.
 */
interface BannerManager {
    fun isReady(): Flow<Boolean>
    fun shouldShow(): Boolean
    fun show(activity: Activity)
}
