package app.chat3

import android.content.Context
import app.base.ChatManagerInteractor
import app.base.ChatWidgetState
import app.base.NativeChatView
import chat.state.MessageFlags
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import flags.FeatureFlags
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import search.SearchState
import java.util.concurrent.TimeUnit

class ChatStatusPresenter(private val appContext: Context, private val chatStatusManager: ChatWidgetState, private val flagSystemManager: FeatureFlags, private val preferencesProvider: PreferencesProvider) : NativeChatView {
    private val logTag = "LOG_TAG_CHAT"
    var interactor: ChatManagerInteractor? = null
    var chatEnabled = false
    /**
     * 300 s is 5 minutes and 86400 s is 24 hours. Both apply when the response carries no value.
     */
    private val defaultBanquetsDuration = 300 /* seconds */
    private val defaultManuallyClosedDuration = 86400 /* seconds */
    private var banquetsDuration = defaultBanquetsDuration
    private var manuallyClosedDuration = defaultManuallyClosedDuration
    private var showText: Boolean = false
    private var banquetsTimer: Disposable? = null
    private var manuallyClosedTimer: Disposable? = null
    private var banquetsEnabled = false
    private var manuallyClosedEnabled = false
    private var chatInfo: MessageFlags.Detail? = null

    private fun saveBanquetsTimestamp() {
        preferencesProvider.putLong(key = "PREFERENCE_KEY_CHAT_TIMESTAMP_BANQUETS_KEY", value = System.currentTimeMillis())
    }

    private fun getBanquetsTimestamp(): Long {
        return preferencesProvider.getLong(key = "PREFERENCE_KEY_CHAT_TIMESTAMP_BANQUETS_KEY", defaultValue = -1)
    }

    private fun saveManuallyClosedTimestamp() {
        preferencesProvider.putLong(key = "PREFERENCE_KEY_CHAT_TIMESTAMP_MANUALLY_CLOSED_KEY", value = System.currentTimeMillis())
    }

    private fun getManuallyClosedTimestamp(): Long {
        return preferencesProvider.getLong(key = "PREFERENCE_KEY_CHAT_TIMESTAMP_MANUALLY_CLOSED_KEY", defaultValue = 0)
    }

    override fun getUnreadCount(): Int {
        return preferencesProvider.getInt(key = "CHAT_NUM_PENDING_KEY", defaultValue = 0)
    }

    override fun getConversationId(): String? {
        return preferencesProvider.getString(key = "CHAT_AVATAR_URL_KEY")
    }

    /**
     * A null argument leaves the stored count as it was.
     */
    override fun setBadgeNumber(badgeNumber: Int?) {
        badgeNumber?.let {
            preferencesProvider.putInt(key = "CHAT_NUM_PENDING_KEY", value = it)
        }
    }

    override fun setChatVisible(value: Boolean) {
        preferencesProvider.putBoolean(key = "PREFERENCE_KEY_CHAT_HAS_ACTIVE_CONVERSATIONS_KEY", value = value)
    }

    /**
     * A null URL keeps the previously stored one.
     */
    override fun setAvatarUrl(avatarUrl: String?) {
        avatarUrl?.let {
            preferencesProvider.putString(key = "CHAT_AVATAR_URL_KEY", value = it)
        }
    }

    override fun setNotificationsEnabled(value: Boolean) {
        preferencesProvider.putBoolean(key = "PREFERENCE_KEY_CHAT_USER_USED_CHAT_BEFORE_KEY", value = value)
    }

    private fun wasChatEverOpened(): Boolean {
        return preferencesProvider.getBoolean(key = "PREFERENCE_KEY_CHAT_WAS_EVER_OPENED")
    }

    private fun refreshChatInfo() {
        chatInfo?.let {
            setAvatarUrl(it.marker)
            // A count from the response replaces the stored unread count. When it is absent, the
            // stored value is written back unchanged.
            var badgeCount = getUnreadCount()
            if (this.chatInfo?.count != null) {
                chatInfo?.count?.also { count ->
                    badgeCount = count
                }
            }
            setBadgeNumber(badgeCount)
        }
    }

    private fun refreshStatus() {
        if (flagSystemManager.isUnitedStates) {
            refreshFlaggedStatus()
        } else {
            refreshBanquetsStatus()
        }
    }

    private fun refreshBanquetsStatus() {
        if (chatEnabled) {
            chatInfo?.let {
                refreshChatInfo()

                val activeNow = hasActiveConversationsNow()

                // Branches are checked in order. When none applies, the widget is dismissed.
                if (chatStatusManager.isHidden() && !hasActiveConversations() && shouldShowText()) {
                    showChatPrompt(isBanquetsExpired())
                } else if (chatStatusManager.isMinimized() && activeNow) {
                    updateStatusView()
                } else if (chatStatusManager.isMinimized() && !activeNow && shouldShowText()) {
                    showChatPrompt(isBanquetsExpired())
                } else {
                    interactor?.dismiss()
                }
            }
        }
    }

    private fun refreshFlaggedStatus() {
        if (chatEnabled) {
            chatInfo?.let {
                refreshChatInfo()

                if (chatStatusManager.isBotEnabled(appContext)) {
                    showChatPrompt(isBanquetsExpired())
                }
            }
        }
    }

    /**
     * An enabled flag forces a fresh 300-second timer. Otherwise a countdown resumes from the
     * stored progress, but only when SearchState.groupId is "1".
     */
    private fun checkBanquetsTimer() {
        if (banquetsEnabled) {
            restartBanquetsTimer()
        } else {
            if (SearchState.groupId == "1") {
                startBanquetsCountdown()
            }
        }
    }

    /**
     * With the feature disabled, a countdown resumes only if the widget is currently closed.
     */
    private fun checkManuallyClosedTimer() {
        if (manuallyClosedEnabled) {
            restartManuallyClosedTimer()
        } else {
            if (chatStatusManager.isClosed()) {
                startManuallyClosedCountdown()
            }
        }
    }

    /**
     * Runs only while the chat was never opened. Each tick stores the elapsed seconds, so a later
     * countdown can resume from them.
     */
    private fun startBanquetsTimer(resetTime: Int) {
        if (!wasChatEverOpened()) {
            saveBanquetsTimestamp()

            // Ticks are observed on the main thread, so the preference writes and interactor calls
            // run there.
            banquetsTimer = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        Timber.tag(logTag).d("TimerInBanquets -> %d of %d", it, resetTime)
                        // The interval counts up from 0, so this fires after resetTime seconds.
                        // When the conditions still hold, it shows the prompt and starts a new
                        // cycle with the duration from the response.
                        if (it >= resetTime) {
                            cancelBanquetsTimer()

                            if (SearchState.groupId == "1" &&
                                    !chatStatusManager.isClosed() &&
                                    resetTime > 0 &&
                                    !wasChatEverOpened()) {

                                showChatPrompt(shouldShowText())
                                startBanquetsTimer(banquetsDuration)
                            }
                        }
                        // Once the limit is reached the stored elapsed time goes back to 0, so the
                        // next countdown starts from the full duration.
                        if (it < resetTime) {
                            setBanquetsElapsedTime(it.toInt())
                        } else {
                            setBanquetsElapsedTime(0)
                        }
                    }, { Timber.e(it) })
        }
    }

    private fun startManuallyClosedTimer(resetTime: Int) {
        saveManuallyClosedTimestamp()

        manuallyClosedTimer = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Timber.tag(logTag).d("TimerManuallyClosed -> %d of %d", it, resetTime)
                    if (it >= resetTime) {
                        cancelManuallyClosedTimer()
                    }
                    if (it < resetTime) {
                        setManuallyClosedElapsedTime(it.toInt())
                    } else {
                        setManuallyClosedElapsedTime(0)
                    }
                }, { Timber.e(it) })
    }

    private fun shouldShowText(): Boolean {
        return showText
    }

    private fun hasActiveConversations(): Boolean {
        return preferencesProvider.getBoolean(key = "PREFERENCE_KEY_CHAT_HAS_ACTIVE_CONVERSATIONS_KEY")
    }

    private fun resetWasEverOpened() {
        preferencesProvider.putBoolean(key = "PREFERENCE_KEY_CHAT_WAS_EVER_OPENED", value = false)
    }

    /**
     * This always restarts with the 300-second default, not with the duration from the last
     * response.
     */
    private fun restartBanquetsTimer() {
        cancelBanquetsTimer()
        startBanquetsTimer(defaultBanquetsDuration)
    }

    private fun restartManuallyClosedTimer() {
        cancelManuallyClosedTimer()
        startManuallyClosedTimer(defaultManuallyClosedDuration)
    }

    private fun setBanquetsElapsedTime(elapsedTime: Int) {
        preferencesProvider.putInt(key = "PREFERENCE_KEY_CHAT_ELAPSED_TIME_BANQUETS_KEY", value = elapsedTime)
    }

    private fun setManuallyClosedElapsedTime(elapsedTime: Int) {
        preferencesProvider.putInt(key = "PREFERENCE_KEY_CHAT_ELAPSED_TIME_MANUALLY_CLOSED_KEY", value = elapsedTime)
    }

    /**
     * A null response falls back to the defaults, with every feature disabled. Any throwable is
     * printed and swallowed, so callers never see a failure.
     */
    override fun handleResponse(response: MessageFlags?, chatManagerInteractor: ChatManagerInteractor?) {
        try {
            if (flagSystemManager.isNativeSyncEnabled) {
                interactor = chatManagerInteractor
                chatEnabled = response?.archived ?: false
                showText = response?.pinned ?: false
                banquetsDuration = response?.total ?: defaultBanquetsDuration
                banquetsEnabled = response?.muted ?: false
                manuallyClosedDuration = response?.unreadCount ?: defaultManuallyClosedDuration
                manuallyClosedEnabled = response?.blocked ?: false
                chatInfo = response?.detail

                // The status refresh must come after all fields are assigned, and the timers start
                // only afterwards, so both read this response's values.
                refreshStatus()
                clearNotifications()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Despite the name, this starts or resumes the two timers.
     */
    override fun clearNotifications() {
        if (flagSystemManager.isNativeSyncEnabled) {
            checkBanquetsTimer()
            checkManuallyClosedTimer()
        }
    }

    /**
     * The interactor must be set here, or !! throws. Calls made from handleResponse are covered by
     * its catch. 300 s * 1000 = 300000 ms since the last update.
     */
    private fun isBanquetsExpired(): Boolean {
        val currentTime = System.currentTimeMillis()
        return (currentTime - interactor!!.getLastUpdate()) > defaultBanquetsDuration * 1000
    }

    private fun showChatPrompt(showText: Boolean) {
        interactor?.let { chat ->
            val description = chatInfo?.title
            val url: String? = chatInfo?.marker

            chat.showNotification(description,
                    url,
                    showText,
                    getUnreadCount().toString())
        }
    }

    private fun updateStatusView() {
        val url = chatInfo?.subtitle ?: ""

        interactor?.updateStatus((chatStatusManager.getStatus()),
                getConversationId(),
                getUnreadCount(),
                url)
    }

    /**
     * Clears the unread count and the visibility flag before hiding, and stores "ever opened" as
     * false.
     */
    override fun openChat() {
        if (flagSystemManager.isNativeSyncEnabled) {
            resetUserUsedChatBefore()
            setBadgeNumber(0)
            setChatVisible(false)
            chatStatusManager.hide()
            resetWasEverOpened()
        }
    }

    override fun closeChat() {
        if (flagSystemManager.isNativeSyncEnabled) {
            saveManuallyClosedTimestamp()
            restartManuallyClosedTimer()
        }
    }

    /**
     * dispose is skipped when already disposed. The field keeps the old reference.
     */
    private fun cancelBanquetsTimer() {
        if (banquetsTimer != null) {
            if (banquetsTimer?.isDisposed == false) {
                banquetsTimer?.dispose()
            }
        }
    }

    private fun cancelManuallyClosedTimer() {
        if (manuallyClosedTimer != null) {
            if (manuallyClosedTimer?.isDisposed == false) {
                manuallyClosedTimer?.dispose()
            }
        }
    }

    private fun resetUserUsedChatBefore() {
        preferencesProvider.putBoolean(key = "PREFERENCE_KEY_CHAT_USER_USED_CHAT_BEFORE_KEY", value = false)
    }

    /**
     * A remaining time of 0 shows the prompt right away, and a timer is still started with 0, so
     * it fires on its first tick.
     */
    private fun startBanquetsCountdown() {
        cancelBanquetsTimer()

        val remaining = getRemainingBanquetsTime()

        if (remaining == 0) {
            showChatPrompt(shouldShowText())
        }

        startBanquetsTimer(remaining)
    }

    private fun startManuallyClosedCountdown() {
        cancelManuallyClosedTimer()

        val remaining = getRemainingManuallyClosedTime()

        if (remaining == 0) {
            chatStatusManager.hide()
        } else {
            startManuallyClosedTimer(remaining)
        }
    }

    private fun getBanquetsElapsedTime(): Int {
        return preferencesProvider.getInt(key = "PREFERENCE_KEY_CHAT_ELAPSED_TIME_BANQUETS_KEY", defaultValue = 0)
    }

    private fun getManuallyClosedElapsedTime(): Int {
        return preferencesProvider.getInt(key = "PREFERENCE_KEY_CHAT_ELAPSED_TIME_MANUALLY_CLOSED_KEY", defaultValue = 0)
    }

    private fun hasActiveConversationsNow(): Boolean {
        return preferencesProvider.getBoolean(key = "PREFERENCE_KEY_CHAT_HAS_ACTIVE_CONVERSATIONS_KEY")
    }

    /**
     * Example: duration 300, timestamp saved 120 s ago and 30 s stored before the pause gives 300
     * - (120 + 30) = 150. A stored -1 means no timestamp, so wall-clock time adds nothing.
     */
    private fun getRemainingBanquetsTime(): Int {
        val timestamp = getBanquetsTimestamp()
        val currentTime = System.currentTimeMillis()
        val timeDiffInSeconds = (if (timestamp == (-1).toLong()) 0L else currentTime - timestamp) / 1000
        val timeDiffInSecondsInt = timeDiffInSeconds.toInt()
        val elapsedTimeBeforePause = getBanquetsElapsedTime()

        // Elapsed seconds
        val timeElapsed: Int = timeDiffInSecondsInt + elapsedTimeBeforePause

        // Remaining seconds
        val remainingTime = (this.banquetsDuration) - timeElapsed

        // A fresh countdown (0 elapsed gives exactly 300) or an overrun both restart at the full
        // duration. The result is 0 only when banquetsDuration itself is 0.
        if (remainingTime < 1 || remainingTime >= this.banquetsDuration) {
            return this.banquetsDuration
        }

        return remainingTime
    }

    /**
     * A missing timestamp reads as 0, so the elapsed time is huge, the remaining time drops below
     * 1 and the result is 0.
     */
    private fun getRemainingManuallyClosedTime(): Int {
        val timestamp = getManuallyClosedTimestamp()
        val currentTime = System.currentTimeMillis()
        val timeDiffInSeconds = (currentTime - timestamp) / 1000
        val elapsedTimeBeforePause = getManuallyClosedElapsedTime()

        // Elapsed seconds
        val timeElapsed = timeDiffInSeconds.toInt() + elapsedTimeBeforePause

        // Remaining seconds
        val remainingTime = (this.manuallyClosedDuration) - timeElapsed

        // Unlike the banquets version, any value out of range returns 0, which makes the caller
        // hide the widget instead of starting a timer.
        if (remainingTime < 1 || remainingTime >= this.manuallyClosedDuration) {
            return 0
        }

        return remainingTime
    }
}
