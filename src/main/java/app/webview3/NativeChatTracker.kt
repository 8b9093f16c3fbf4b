/*
 * Holds optional native tracking data and uses it to open a chat through the injected ChatLauncher
 * and to forward its JavaScript to analytics.
 */
package app.webview3

import app.base.ChatLauncher
import app.base.ChatManagerInteractor
import app.base.NativeChatView
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class NativeChatTracker(
    val analyticsUtils: AnalyticsUtils
) : KoinComponent {

    var nativeDataTracking: NativeDataTracking? = null
    val chatManager: ChatLauncher by inject()

    fun openChat(chatManagerInteractor: ChatManagerInteractor, nativeChatManager: NativeChatView) {
        // A null nativeDataTracking still opens the chat, with a null url.
        chatManager.openChat(nativeDataTracking?.url, nativeChatManager, chatManagerInteractor) {
            true
        }
    }

    fun trackJavascript() {
        // Nothing is tracked when there is no javascript.
        nativeDataTracking?.javascript?.let {
            analyticsUtils.trackInWebView(it)
        }
    }
}
