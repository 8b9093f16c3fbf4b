/*
 * Drives the floating chat launcher, which is made of an avatar image, an unread-count badge and a
 * speech bubble, along with the chat dialog reached through mainView.navigationHost. The
 * ConversationView callbacks first update chatStatusManager and nativeChatManager, then move to
 * the UI thread with mainView.activity.runOnUiThread. There, updatePusherState or updateUiState
 * work out the target visibility of each view and pass it to applyVisibilityAnimations, which
 * fades only the views whose visibility actually changes. The string fields pusherVisibility and
 * previousVisibility let showEmptyState hide the launcher when the sliding panel collapses and
 * restore it when the panel expands. Menu and panel checks go through mainViewModel, so they fall
 * back to defaults until setMainViewModel has been called.
 */
package app.chat.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import app.base.ChatWidgetState
import app.base.NativeChatView
import app.navigation.PlannerNavigationController
import app.main.viewmodel.MainNavigationView
import app.webview3.WebViewScreen
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cpiz.android.bubbleview.BubbleTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.bravatec.android.lib.android.extensions.isValid
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import java.util.Timer
import java.util.TimerTask
import login2.LoginScreen
import resources.PlaceholderResource

/**
 * All three views are nullable. updatePusherState does nothing unless all three are present, while
 * the other paths touch each view through a safe call.
 */
class PusherPresenter(
    private val mainView: LoginScreen,
    private val bubblePusher: BubbleTextView?,
    private val roundedImageViewPusher: RoundedImageView?,
    private val badgePusher: TextView?,
    private val chatStatusManager: ChatWidgetState,
    private val nativeChatManager: NativeChatView,
    private val preferencesProvider: PreferencesProvider,
    private val plannerDeepNavigationController: PlannerNavigationController,
    private val isNavigationV2Enabled: Boolean
) : ConversationView {
    /**
     * Written by updateStatus and by openConversation, which turns the Int id into a String.
     */
    var conversationId: String? = null
    private var avatarBitmap: Bitmap? = null
    /**
     * Only "visible" and "not_visible" are ever written here. isWebViewVisible compares against
     * "visible", so that method reports the launcher flag, not a web view.
     */
    private var pusherVisibility = "not_visible"
    /**
     * Snapshot of pusherVisibility, taken when the panel collapses or when a show is blocked by an
     * open menu. An EXPANDED panel state reads it back to decide whether to restore the launcher.
     */
    private var previousVisibility = "not_visible"
    /**
     * Becomes true whenever hideLoading runs, which showCommand, showNotification and updateStatus
     * all do. After that, each onRefresh reopens the chat.
     */
    var chatPending = false
    private var mainViewModel: MainNavigationView? = null

    /**
     * Until setMainViewModel is called, and whenever the navigator is null, this reports
     * COLLAPSED. showEmptyState then takes its hide path.
     */
    private fun getPanelState(): SlidingUpPanelLayout.PanelState {
        // If mainViewModel is not initialized yet, return default state
        if (mainViewModel == null) {
            return SlidingUpPanelLayout.PanelState.COLLAPSED
        }

        // Safely access panelState with null check
        return mainViewModel?.webNavigator?.panelState
            ?: SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    /**
     * Passing null makes evaluateJavascript run the default open-chat script after its 300 ms
     * delay.
     */
    override fun onRefresh() {
        if (chatPending) {
            evaluateJavascript(null)
        }
    }

    /**
     * Acts only on a visible bubble, so a stale delayed call arriving after the bubble is already
     * hidden does nothing.
     */
    private fun fadeOutBubble() {
        if (bubblePusher != null && bubblePusher.visibility == View.VISIBLE) {
            val anim = AnimationUtils.loadAnimation(mainView.activity, android.R.anim.fade_out)
            anim.duration = 200
            bubblePusher.animation = anim
            bubblePusher.visibility = View.INVISIBLE
        }
    }

    /**
     * Each call posts a new 3 s hide and never cancels earlier ones. For example, a bubble shown
     * at t=0 and again at t=2 s is faded by the first post at t=3 s, only 1 s after the second
     * show.
     */
    private fun scheduleBubbleHide() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ fadeOutBubble() }, 3000)
    }

    /**
     * Reads the timestamp that saveLastMessageTime writes under the same key. It returns 0 if a
     * bubble message has never been recorded.
     */
    override fun getLastUpdate(): Long = preferencesProvider.getLong(
            key = "PREFERENCE_KEY_CHAT_LAST_TIME_DEFAULT_MESSAGE_SHOWN_KEY",
            defaultValue = 0L
        )

    /**
     * The avatar is set on the calling thread, but the script runs on the UI thread.
     */
    override fun showCommand(command: String?, avatar: String?) {
        hideLoading()
        nativeChatManager.setAvatarUrl(avatar)
        mainView.activity.runOnUiThread {
            evaluateJavascript(command)
        }
    }

    /**
     * Minimizes the widget and marks the launcher visible before posting the UI update. showGlobe
     * decides both whether the bubble fades in and whether the message time is saved.
     */
    override fun showNotification(message: String?, avatar: String?, showGlobe: Boolean, numPendingMessages: String?) {
        chatStatusManager.minimize()
        hideLoading()
        setPusherVisibility("visible")
        nativeChatManager.setAvatarUrl(avatar)
        mainView.activity.runOnUiThread {
            updatePusherState(showPusher = true, showBubble = showGlobe, changeImagePusher = true, message, numPendingMessages, isFromMoreMenu = false)
        }
    }

    /**
     * The widget is closed before and the chat again after setPendingMessagesVisible, which
     * dismisses the dialog and hides the launcher.
     */
    override fun setPendingMessages(numPendingMessages: Int) {
        chatStatusManager.close()
        nativeChatManager.setBadgeNumber(numPendingMessages)
        nativeChatManager.setNotificationsEnabled(true)
        setPendingMessagesVisible(numPendingMessages, hide = true)
        nativeChatManager.closeChat()
    }

    /**
     * The launcher is shown only when matchesStatus returns false for the new status. The badge
     * always gets the numeric count as text.
     */
    override fun updateStatus(status: String?, avatar: String?, numPendingMessages: Int, idConversation: String?) {
        chatStatusManager.setStatus(status)
        conversationId = idConversation
        hideLoading()
        nativeChatManager.setBadgeNumber(numPendingMessages)
        nativeChatManager.setAvatarUrl(avatar)
        mainView.activity.runOnUiThread {
            setPusherVisibility("visible")
            updatePusherState(
                !chatStatusManager.matchesStatus(status),
                showBubble = false,
                changeImagePusher = true,
                message = null,
                numPendingMessages.toString(), isFromMoreMenu = false
            )
        }
    }

    /**
     * Despite its name, this only sets chatPending, so that later refreshes reopen the chat.
     */
    override fun hideLoading() {
        chatPending = true
    }

    override fun showDelay(delay: Int) {
        mainView.scheduleRefresh(delay)
    }

    /**
     * Calling updateBadgeOnUi with showPusher false hides the avatar and bubble. The hide argument
     * is not consulted.
     */
    override fun setPendingMessagesVisible(numPendingMessages: Int, hide: Boolean) {
        chatStatusManager.close()
        mainView.activity.runOnUiThread {
            nativeChatManager.setBadgeNumber(numPendingMessages)
            setPusherVisibility("not_visible")
            updateBadgeOnUi(numPendingMessages, false)
            dismissDialog()
        }
    }

    /**
     * Hides the widget and fades the launcher out without loading any image, because updateImage
     * skips work when show is false.
     */
    override fun dismiss() {
        chatStatusManager.hide()
        setPusherVisibility("not_visible")
        mainView.activity.runOnUiThread { updateUiState(false, false) }
    }

    /**
     * True only when the widget is in none of the closed, minimized or hidden states.
     */
    override fun isOpen(): Boolean =
        !chatStatusManager.isClosed() && !chatStatusManager.isMinimized() && !chatStatusManager.isHidden()

    override fun hideBadge() {
        mainView.activity.runOnUiThread { badgePusher?.visibility = View.INVISIBLE }
    }

    override fun isWebViewVisible(): Boolean {
        return "visible" == pusherVisibility
    }

    /**
     * The launcher is hidden through updatePusherState with a null count, so the badge text is
     * left as it was.
     */
    override fun reloadWebView() {
        chatStatusManager.hide()
        setPusherVisibility("not_visible")
        mainView.activity.runOnUiThread {
            updatePusherState(showPusher = false, showBubble = false, changeImagePusher = true, message = null, numPendingMessages = null, isFromMoreMenu = false)
            dismissDialog()
            hideChatDialog()
        }
    }

    /**
     * Marks the widget open and records in preferences that the chat was opened at least once. It
     * then runs a script in the navigation host, or shows the loader if there is no host, and
     * finally shows the host on the UI thread.
     */
    override fun evaluateJavascript(script: String?) {
        chatStatusManager.open()
        preferencesProvider.putBoolean(key = "PREFERENCE_KEY_CHAT_WAS_EVER_OPENED", value = true)
        val chatDialog = mainView.navigationHost
        if (chatDialog != null) {
            // compareTo("") == 0 holds exactly for the empty string, so null and "" both take the
            // delayed path.
            if (script == null || script.compareTo("") == 0) {
                // The default script runs 300 ms later on a Timer thread, then hops to the UI
                // thread to call runJavascript.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        mainView.activity.runOnUiThread {
                            if (script == null || script.compareTo("") == 0) {
                                chatDialog.runJavascript("try {" + "mobile_appusers_openPusherChat();" + "} catch(err) {}")
                            } else {
                                chatDialog.runJavascript("try {" + script + "} catch(err) {}")
                            }
                        }
                    }
                }, 300)
            } else {
                // A non-empty script runs immediately on the calling thread. Wrapping it in
                // try/catch means a JavaScript exception is swallowed inside the page.
                chatDialog.runJavascript("try {" + script + "} catch(err) {}")
            }
        } else {
            // With no host there is nothing to run the script in, so the command is dropped and
            // only the loader is shown.
            mainView.showLoader()
        }
        // navigationHost is read again on the UI thread, so a host that appeared since the check
        // above is still shown.
        mainView.activity.runOnUiThread {
            val currentDialog = mainView.navigationHost
            if (currentDialog != null) {
                currentDialog.show()
            }
        }
    }

    override fun showEmptyState() {
        val panelState = getPanelState()

        // EXPANDED restores the launcher only if it was visible when last recorded, and COLLAPSED
        // records and hides it. Every other panel state leaves everything unchanged.
        when (panelState) {
            SlidingUpPanelLayout.PanelState.EXPANDED -> {
                if (previousVisibility == "visible") {
                    Handler(Looper.getMainLooper()).post {
                        // isFromMoreMenu true skips the open-menu check, so this restore is not
                        // blocked by the menu. The image is not reloaded, and the badge uses the
                        // current unread count.
                        updatePusherState(
                            showPusher = true,
                            showBubble = false,
                            changeImagePusher = false,
                            message = null,
                            numPendingMessages = nativeChatManager.getUnreadCount().toString(),
                            isFromMoreMenu = true
                        )
                    }
                }
            }
            SlidingUpPanelLayout.PanelState.COLLAPSED -> {
                // The current state is saved before hiding, so the next EXPANDED state can bring
                // it back.
                previousVisibility = pusherVisibility
                Handler(Looper.getMainLooper()).post {
                    updateUiState(false, false)
                }
            }
            else -> {

            }
        }
    }

    /**
     * True when the navigation host dialog exists and is showing. setBadgeText and showBubbleText
     * use it to leave the launcher alone while the chat window is open.
     */
    override fun isPendingBadgeVisible(): Boolean {
        val chatDialog = mainView.navigationHost
        return (chatDialog != null && chatDialog.isShowing())
    }

    override fun openConversation(idConversation: Int) {
        conversationId = idConversation.toString()
    }

    /**
     * The returned bitmap is discarded. The image arrives later through setAvatarBitmap in the
     * Glide callback.
     */
    override fun setPusherUrl(urlPusher: String?) {
        AsyncTask.execute {
            loadAvatarBitmap(urlPusher)
        }
    }

    /**
     * Unlike setPendingMessagesVisible, this marks the launcher visible and asks updateBadgeOnUi
     * to show it.
     */
    override fun setActiveConversations(numPendingMessages: Int, hasActiveConversations: Boolean) {
        chatStatusManager.minimize()
        nativeChatManager.setChatVisible(hasActiveConversations)
        nativeChatManager.setNotificationsEnabled(true)
        mainView.activity.runOnUiThread {
            nativeChatManager.setBadgeNumber(numPendingMessages)
            dismissDialog()
            setPusherVisibility("visible")
            updateBadgeOnUi(numPendingMessages, true)
        }
    }

    /**
     * The controller's currentIndex is used only when navigation V2 is enabled; otherwise takeIf
     * yields null and 0 is passed. Nothing happens before setMainViewModel.
     */
    override fun loadUrl(url: String) {
        mainViewModel?.handleNewUrl(
            url,
            plannerDeepNavigationController.currentIndex.takeIf { isNavigationV2Enabled } ?: 0
        )
    }

    /**
     * Examples: showPusher false gives false, " 3 " trims to "3" and gives true, and "0" gives
     * false. Null or blank input keeps whatever the badge currently shows.
     */
    fun shouldShowBadge(
        badgePusher: TextView?,
        showPusher: Boolean,
        numPendingMessages: String?
    ): Boolean {
        // Only proceed if we need to potentially show the badge at all
        if (!showPusher) return false

        // Get the trimmed message count, defaulting to empty if null
        val messageCount = numPendingMessages?.trim { it <= ' ' }.orEmpty()

        // If we have a count, parse it directly
        if (numPendingMessages != null && messageCount.isNotEmpty()) {
            // Text that is not a plain integer, such as "3+", makes toInt throw
            // NumberFormatException.
            return messageCount.toInt() != 0
        }

        // If no count provided, just check if badge is already visible
        return badgePusher?.visibility == View.VISIBLE
    }

    /**
     * The reload script runs in the given screen's web view, and nothing happens if the screen or
     * its web view is null.
     */
    override fun showWebViewFragment(nextWebViewFragment: WebViewScreen?) {
        mainView.activity.runOnUiThread {
            nextWebViewFragment?.getWebView()?.evaluateJavascript("try {" + "mobile_appusers_reloadPusherChat();" + "} catch(err) {}")
        }
    }

    /**
     * The isMenuOpen() == false check also fails when mainViewModel or webNavigator is null. In
     * that case only the badge text is refreshed, its visibility is left alone and no bubble
     * appears.
     */
    override fun showNotification(message: String?, numPendingMessages: Int, idConversation: Int) {
        nativeChatManager.setBadgeNumber(numPendingMessages)
        mainView.activity.runOnUiThread {
            if (mainViewModel?.webNavigator?.isMenuOpen() == false) {
                updateBadge(numPendingMessages.toString(), bManageVisibility = true)
                showBubbleText(message)
            } else {
                updateBadge(numPendingMessages.toString(), bManageVisibility = false)
            }
        }
    }

    override fun setMainViewModel(mainViewModel: MainNavigationView) {
        this.mainViewModel = mainViewModel
    }

    /**
     * Saves the current wall-clock time, which getLastUpdate later returns.
     */
    private fun saveLastMessageTime() {
        preferencesProvider.putLong(key = "PREFERENCE_KEY_CHAT_LAST_TIME_DEFAULT_MESSAGE_SHOWN_KEY", value = System.currentTimeMillis())
    }

    /**
     * Called from the Glide callback in loadAvatarBitmap. Once set, later loadAvatarBitmap calls
     * skip the network load.
     */
    fun setAvatarBitmap(avatarBitmap: Bitmap?) {
        this.avatarBitmap = avatarBitmap
    }

    private fun setPusherVisibility(iconPusherVisibility: String) {
        pusherVisibility = iconPusherVisibility
    }

    /**
     * Does nothing when there is no navigation host.
     */
    private fun dismissDialog() {
        val chatDialog = mainView.navigationHost
        chatDialog?.dismiss()
    }

    /**
     * The avatar falls back to the default image unless the launcher is shown and
     * getConversationId() is non-empty. For example, showPusher true with an empty id gives
     * updateUiState(true, true). The splash is hidden in every case.
     */
    private fun updateBadgeOnUi(numPendingMessages: Int, showPusher: Boolean) {
        mainView.activity.runOnUiThread {
            nativeChatManager.setBadgeNumber(numPendingMessages)
            updateBadge(numPendingMessages.toString(), false)
            val showAvatar = showPusher && !TextUtils.isEmpty(nativeChatManager.getConversationId())
            updateUiState(showPusher, !showAvatar)
            mainViewModel?.hideSplash()
        }
    }

    /**
     * The text is always replaced, but the bubble only fades in, and schedules its 3 s hide, when
     * the chat dialog is not showing.
     */
    override fun showBubbleText(message: String?) {
        if (bubblePusher != null) {
            bubblePusher.text = message
            if (!isPendingBadgeVisible()) {
                val anim = AnimationUtils.loadAnimation(mainView.activity, android.R.anim.fade_in)
                anim.duration = 200
                bubblePusher.animation = anim
                bubblePusher.visibility = View.VISIBLE
                scheduleBubbleHide()
            }
        }
    }

    /**
     * The value returned by getConversationId() is handed to Glide as the image source. An empty
     * value, or a context failing isValid(), shows the placeholder instead.
     */
    override fun loadImage() {
        roundedImageViewPusher?.let { imageView ->
            if (TextUtils.isEmpty(nativeChatManager.getConversationId()) || !imageView.context.isValid()) {
                imageView.setImageResource(PlaceholderResource.defaultAvatar)
            } else {
                Glide.with(imageView)
                    .load(nativeChatManager.getConversationId())
                    .fitCenter()
                    .error(PlaceholderResource.defaultAvatar)
                    .into(imageView)
            }
        }
    }

    /**
     * A null count leaves the badge untouched.
     */
    override fun updateBadge(numPendingMessages: String?, bManageVisibility: Boolean) {
        badgePusher?.let { badge ->
            numPendingMessages?.let { setBadgeText(badge, it, bManageVisibility) }
        }
    }

    /**
     * Sets the image, bubble text and badge text first, then possibly stops early because the menu
     * is open, and only after that fades each view whose visibility changes.
     */
    override fun updatePusherState(
        showPusher: Boolean,
        showBubble: Boolean,
        changeImagePusher: Boolean,
        message: String?,
        numPendingMessages: String?,
        isFromMoreMenu: Boolean
    ) {
        // With any view missing, nothing is updated at all, not even the image or text.
        if (roundedImageViewPusher == null || bubblePusher == null || badgePusher == null) return
        if (changeImagePusher) loadImage()
        if (message != null) {
            bubblePusher.text = message
            // The last-shown time is saved only for a message that is actually bubbled.
            if (showBubble) saveLastMessageTime()
        }
        // Strips spaces and control characters, so " 4\n" becomes "4" and a blank string becomes
        // null.
        val validMessages = numPendingMessages?.trim { it <= ' ' }?.takeIf { it.isNotEmpty() }
        validMessages?.let { setBadgeText(badgePusher, it, false) }

        // With the menu open, a show request keeps the current visibility and records it. When the
        // panel expands, showEmptyState can then restore the launcher.
        if (showPusher && !isFromMoreMenu) {
            mainViewModel?.let { if (it.webNavigator?.isMenuOpen() == true) {
                previousVisibility = pusherVisibility
                return
            } }
        }

        val showBadge = shouldShowBadge(badgePusher, showPusher, numPendingMessages)
        val animationPusher = if (showPusher) android.R.anim.fade_in else android.R.anim.fade_out
        val animationBadge = if (showBadge) android.R.anim.fade_in else android.R.anim.fade_out
        val animationBubble = if (showBubble) android.R.anim.fade_in else android.R.anim.fade_out
        val newVisibilityPusher = if (showPusher) View.VISIBLE else View.INVISIBLE  //this should be invisible, not gone
        val newVisibilityBadge = if (showBadge) View.VISIBLE else View.INVISIBLE //this should be invisible, not gone
        val newVisibilityBubble = if (showBubble) View.VISIBLE else View.INVISIBLE  //this should be invisible, not gone
        // Visibility is compared against the current state, so repeating the same request starts
        // no new animation.
        val hasToChangeVisibilityPusher = roundedImageViewPusher.visibility != newVisibilityPusher
        val hasToChangeVisibilityBadge = badgePusher.visibility != newVisibilityBadge
        val hasToChangeVisibilityBubble = bubblePusher.visibility != newVisibilityBubble

        applyVisibilityAnimations(
            animationPusher,
            animationBadge,
            animationBubble,
            newVisibilityPusher,
            newVisibilityBadge,
            newVisibilityBubble,
            hasToChangeVisibilityPusher,
            hasToChangeVisibilityBadge,
            hasToChangeVisibilityBubble
        )
    }

    /**
     * Non-zero counts update the text only while the chat dialog is not showing. Visibility is
     * touched only when bManageVisibility is true, with zero hiding the badge.
     */
    private fun setBadgeText(
        badgePusher: TextView,
        numPendingMessages: String,
        bManageVisibility: Boolean
    ) {
        // For example, "0" with bManageVisibility false changes nothing, while "5" with the dialog
        // showing also leaves the old text in place.
        if (numPendingMessages.toInt() != 0) {
            // Solo cambiar el texto del badge si no hay una ventana de chat activa
            if (!isPendingBadgeVisible()) {
                badgePusher.text = numPendingMessages
                if (bManageVisibility) {
                    badgePusher.visibility = View.VISIBLE
                }
            }
        } else {
            if (bManageVisibility) {
                badgePusher.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * When show is false the current image is kept, so hiding never triggers a load.
     */
    private fun updateImage(show: Boolean, defaultImage: Boolean) {
        if (show) {
            if (defaultImage) {
                roundedImageViewPusher?.setImageResource(PlaceholderResource.defaultAvatar)
            } else {
                loadImage()
            }
        }
    }

    /**
     * The badge decision uses the unread count from nativeChatManager rather than a passed-in
     * count.
     */
    private fun updateUiState(showPusher: Boolean, defaultImage: Boolean) {
        updateImage(showPusher, defaultImage)
        val showBadge = shouldShowBadge(badgePusher, showPusher, nativeChatManager.getUnreadCount().toString())
        val animationPusher = if (showPusher) android.R.anim.fade_in else android.R.anim.fade_out
        val animationBadge = if (showBadge) android.R.anim.fade_in else android.R.anim.fade_out
        val animationBubble = if (showPusher) android.R.anim.fade_in else android.R.anim.fade_out
        val newVisibilityPusher = if (showPusher) View.VISIBLE else View.INVISIBLE  //this should be invisible, not gone
        val newVisibilityBadge = if (showBadge) View.VISIBLE else View.INVISIBLE //this should be invisible, not gone
        val newVisibilityBubble = if (showPusher) View.VISIBLE else View.INVISIBLE  //this should be invisible, not gone
        // A missing view counts as needing a change, which is harmless because
        // applyVisibilityAnimations uses safe calls.
        val hasToChangeVisibilityPusher = roundedImageViewPusher == null || roundedImageViewPusher.visibility != newVisibilityPusher
        val hasToChangeVisibilityBadge = badgePusher == null || badgePusher.visibility != newVisibilityBadge
        // The bubble is only ever hidden here. Showing the launcher leaves the bubble as it is, so
        // no bubble fades in and no hide is scheduled.
        val hasToChangeVisibilityBubble = !showPusher && (bubblePusher == null || bubblePusher.visibility != newVisibilityBubble)
        applyVisibilityAnimations(
            animationPusher,
            animationBadge,
            animationBubble,
            newVisibilityPusher,
            newVisibilityBadge,
            newVisibilityBubble,
            hasToChangeVisibilityPusher,
            hasToChangeVisibilityBadge,
            hasToChangeVisibilityBubble
        )
    }

    /**
     * Each animation lasts 200 ms and is attached to its view only when that view's visibility
     * changes.
     */
    private fun applyVisibilityAnimations(
        animationPusher: Int, animationBadge: Int, animationBubble: Int,
        newVisibilityPusher: Int, newVisibilityBadge: Int, newVisibilityBubble: Int,
        hasToChangeVisibilityPusher: Boolean, hasToChangeVisibilityBadge: Boolean,
        hasToChangeVisibilityBubble: Boolean
    ) {
        // All three animations are loaded even if none is applied.
        val animPusher = AnimationUtils.loadAnimation(mainView.activity, animationPusher)
        animPusher.duration = 200
        if (hasToChangeVisibilityPusher) roundedImageViewPusher?.animation = animPusher

        val animBadge = AnimationUtils.loadAnimation(mainView.activity, animationBadge)
        animBadge.duration = 200
        if (hasToChangeVisibilityBadge) badgePusher?.animation = animBadge

        val animBubble = AnimationUtils.loadAnimation(mainView.activity, animationBubble)
        animBubble.duration = 200
        if (hasToChangeVisibilityBubble) bubblePusher?.animation = animBubble

        // Visibility is set after the animation is attached, so the fade plays as the view appears
        // or disappears.
        if (hasToChangeVisibilityPusher) roundedImageViewPusher?.visibility = newVisibilityPusher
        if (hasToChangeVisibilityBadge) badgePusher?.visibility = newVisibilityBadge
        if (hasToChangeVisibilityBubble) bubblePusher?.visibility = newVisibilityBubble

        // A bubble that has just been shown fades out 3 s later.
        if (hasToChangeVisibilityBubble && newVisibilityBubble == View.VISIBLE) {
            scheduleBubbleHide()
        }
    }

    /**
     * Only hides the loader; the dialog itself is dismissed by dismissDialog.
     */
    private fun hideChatDialog() {
        mainView.hideLoader()
    }

    /**
     * Starts a Glide bitmap load only when no bitmap is cached, the activity passes isValid() and
     * the URL is non-empty. The result is delivered asynchronously to setAvatarBitmap.
     */
    private fun loadAvatarBitmap(urlPusher: String?): Bitmap? {
        if (avatarBitmap == null) {
            val activityRef = mainView.activity
            if (activityRef.isValid() && !TextUtils.isEmpty(urlPusher)) {
                Glide.with(activityRef).asBitmap().load(urlPusher)
                    .into(object : CustomTarget<Bitmap>() {
                        // Nothing to release, because the bitmap is kept in avatarBitmap.
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            setAvatarBitmap(resource)
                        }
                    })
            }
        }
        // Returns the field as it is now, which is still null on the first call because the load
        // has not finished.
        return avatarBitmap
    }
}
