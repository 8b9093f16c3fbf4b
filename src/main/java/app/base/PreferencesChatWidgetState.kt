/*
 * Keeps the widget status in memory as one of four strings, starting closed, while the bot-enabled
 * flag is stored through PreferencesProvider under the key given to the constructor. Status moves
 * through the named transitions or through setStatus, which accepts only those four strings. The
 * Context parameters are not used; whether the chat can show depends on the user id for user types
 * and otherwise on the string from getGUID.
 */
package app.base

import android.content.Context
import com.bravatec.android.lib.preferences.providers.PreferencesProvider

class PreferencesChatWidgetState(
    private val preferencesProvider: PreferencesProvider,
    private val getGUID: () -> String,
    private val botCanBeShownFromBackend: String
) : ChatWidgetState {
    private val closeStatus: String = "close"
    private val openStatus: String = "open"
    private val hiddenStatus: String = "hidden"
    private val minimizedStatus: String = "minimized"
    /**
     * Not persisted, so a new instance always starts closed whatever was stored earlier.
     */
    private var status: String = closeStatus
    override fun close() {
        status = closeStatus
    }

    override fun isClosed(): Boolean {
        return status == closeStatus
    }

    override fun getMinimizedStatus(): String {
        return minimizedStatus
    }

    override fun isMinimized(): Boolean {
        return status == minimizedStatus
    }

    override fun minimize() {
        status = minimizedStatus
    }

    override fun isBotEnabled(context: Context): Boolean {
        // With nothing stored under the key, the bot counts as enabled.
        return preferencesProvider.getBoolean(key = botCanBeShownFromBackend, defaultValue = true)
    }

    override fun setBotEnabled(context: Context, value: Boolean) {
        preferencesProvider.putBoolean(key = botCanBeShownFromBackend, value = value)
    }

    override fun canShowForUser(context: Context, userId: String, isUserType: Boolean): Boolean {
        if (isUserType) {
            return userId.isNotEmpty()
        } else {
            return getGUID().isNotEmpty()
        }
    }

    override fun open() {
        status = openStatus
    }

    override fun getStatus(): String = status
    override fun setStatus(status: String?) {
        // Null or unknown strings are ignored and the previous status stays, e.g.
        // setStatus("paused") while open leaves "open".
        if (status == closeStatus || status == openStatus || status == hiddenStatus || status == minimizedStatus) {
            this.status = status
        }
    }

    override fun hide() {
        this.status = hiddenStatus
    }

    override fun isHidden(): Boolean {
        return status == hiddenStatus
    }

    override fun matchesStatus(status: String?): Boolean = status == hiddenStatus
}
