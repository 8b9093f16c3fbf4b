/*
 * A frame layout that inflates a user panel and redraws it from the current userMenu value.
 * Construction inflates the layout, binds the child views, styles the text and runs updateUserInfo
 * once. At that point userMenu is null, so only the login button shows. Callers assign userMenu
 * and call updateUserInfo again. That call swaps the login button for the profile block, fills the
 * name, role and message count, and attaches click listeners only when the matching URL exists. It
 * also refreshes the avatar and sets or clears the launcher icon badge through ShortcutBadger.
 */
package launcher.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import androidx.core.content.res.ResourcesCompat
import net.wellavik.launcher.models.MoreMenu
import launcherresources.LayoutIds
import launcherresources.StringResources
import launcherresources.ViewIds
import resources.Fonts
import me.leolin.shortcutbadger.ShortcutBadger
import java.util.Locale

class MoreMenuView(
    context: Context,
    private val updateHomeTab: (MoreMenu.User?) -> Unit,
    private val onMoreMenuMessagesClicked: (String?) -> Unit,
    private val onMoreMenuProfileClicked: (String?) -> Unit,
    private val onProfileLoginClicked: () -> Unit

) : FrameLayout(context) {

    private lateinit var userProfile: LinearLayout
    private lateinit var avatarImage: RoundedImageView
    private lateinit var avatarLetter: TextView
    private lateinit var userName: TextView
    private lateinit var userRole: TextView
    private lateinit var userMessages: ImageView
    private lateinit var badgeMessages: TextView
    private lateinit var loginButton: Button
    /**
     * Assigning this does not redraw anything; updateUserInfo must be called afterwards. Every
     * display check treats null and isLogged == false the same way.
     */
    var userMenu: MoreMenu.User? = null
    private fun onProfileClick(view: View) {
        onMoreMenuProfileClicked(userMenu?.profileUrl)
    }

    private fun onLoginClick(view: View) {
        onProfileLoginClicked()
    }
    private fun onMessagesClick(view: View) {
        onMoreMenuMessagesClicked(userMenu?.messagesUrl)
    }
    /**
     * The lateinit views are assigned only in bindViews, so setupViews must run before any of them
     * is read.
     */
    init {
        setupViews()
    }

    private fun setupViews() {
        // Inflating must come before bindViews, because findViewById searches the children added
        // here. bindViews must come before the other two steps, which read the lateinit fields and
        // would throw if they were unassigned.
        inflate(context, LayoutIds.viewMoreMenuUser, this)

        bindViews()
        applyTextStyles()
        updateUserInfo()
    }

    private fun applyTextStyles() {
        userName.typeface = ResourcesCompat.getFont(context, Fonts.bold)
        badgeMessages.setTextColor(badgeMessages.context.color(android.R.color.white))
    }

    private fun bindViews() {
        userProfile = findViewById(ViewIds.userProfile)
        avatarImage = findViewById(ViewIds.avatarImage)
        avatarLetter = findViewById(ViewIds.avatarLetter)
        userName = findViewById(ViewIds.userName)
        userRole = findViewById(ViewIds.userRole)
        userMessages = findViewById(ViewIds.userMessages)
        badgeMessages = findViewById(ViewIds.badgeMessages)
        loginButton = findViewById(ViewIds.loginButton)
        // The login listener is set once here, while the other listeners are reset on every
        // update.
        loginButton.setOnClickListener(::onLoginClick)
    }

    fun updateUserInfo() {
        // The login button and the profile block use opposite conditions, so exactly one of them
        // is shown.
        loginButton.visibleOrInvisible(userMenu?.isLogged != true)
        loginButton.setText(StringResources.login)
        loginButton.setTextColor(Color.WHITE)
        userProfile.visibleOrInvisible(userMenu?.isLogged == true)
        // For example, a logged-in user with messagesCount 3 gives true. A logged-in user with 0,
        // or a logged-out user with 5, gives false.
        val hasBadge = userMenu?.let { it.isLogged && it.messagesCount > 0 } == true
        badgeMessages.visibleOrInvisible(hasBadge)
        // This receives the raw userMenu, including null or a logged-out user.
        updateHomeTab(userMenu)
        userName.text = userMenu?.takeIf { it.isLogged }?.name
        userRole.text = userMenu?.takeIf { it.isLogged }?.role
        badgeMessages.text = userMenu?.takeIf { it.isLogged }?.messagesCount?.toString()
        // Passing null removes any earlier listener, so the icon does nothing for a logged-out
        // user or when there is no messages URL.
        userMessages.setOnClickListener(
            if (userMenu?.isLogged == true && userMenu?.messagesUrl != null) ::onMessagesClick else null
        )
        updateAvatar()
        showMessagesBadge()
    }

    private fun updateAvatar() {
        avatarImage.setOnClickListener(
            if (userMenu?.isLogged == true && userMenu?.profileUrl != null) ::onProfileClick else null
        )

        // Without an avatar URL the current avatar is left as it is
        val avatarUrl = userMenu?.avatarUrl ?: return
        // The literal text "null", in any case such as "NULL", counts as no image, as does a
        // logged-out user; both fall back to the initial.
        if (avatarUrl.equals("null", ignoreCase = true) || userMenu?.isLogged != true) {
            showAvatarInitial()
        } else {
            avatarImage.borderColor = Color.WHITE
            avatarImage.loadUrl(avatarUrl)
            // The letter is cleared so it does not sit over the loaded picture.
            avatarLetter.text = ""
        }
    }

    private fun showAvatarInitial() {
        // The border is removed and the bitmap cleared so the coloured background and the letter
        // are what remain visible.
        avatarImage.borderColor = Color.TRANSPARENT
        avatarImage.setImageBitmap(null)

        userMenu?.avatarColor?.let { color ->
            runCatching {
                avatarImage.setBackgroundColor(Color.parseColor(color))
            }.onFailure {
                it.printStackTrace()
            }
        }

        // For example, the name "émile" becomes "ÉMILE" and then "É". A null or empty name leaves
        // the letter blank.
        avatarLetter.text = userMenu?.name?.uppercase(Locale.ROOT)?.firstOrNull()?.toString() ?: ""
    }

    private fun showMessagesBadge() {
        val currentUser = userMenu?.takeIf { it.isLogged }
        // Counts from a logged-out user are ignored, so logging out removes the badge.
        val messageCount = currentUser?.messagesCount ?: 0
        if (messageCount > 0)
            ShortcutBadger.applyCount(context, messageCount)
        else ShortcutBadger.removeCount(context)
    }
}
