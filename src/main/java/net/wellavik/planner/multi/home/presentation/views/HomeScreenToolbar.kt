/*
 * Shows one of two layouts in a toolbar: a logged-in home header or a logged-out bar with log-in
 * and sign-up buttons. Each public method checks for its own binding. If that binding is missing,
 * the method clears all child views, drops the other binding and inflates its layout into the
 * toolbar. This keeps at most one binding non-null. Repeated calls in the same state reuse the
 * inflated views and only rebind text, visibility and listeners.
 */
package net.wellavik.planner.multi.home.presentation.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.HomeToolbarBinding
import databinding.LoggedOutToolbarBinding
import res.AttrRes
import app.resources2.ColorRes
import app.resources2.StringRes
import app.resources2.StyleRes

class HomeScreenToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.toolbarStyle
) : MaterialToolbar(context, attrs, defStyleAttr) {

    /**
     * Only one of these two bindings is set at a time: each public method creates its own binding
     * and nulls the other.
     */
    private var loggedOutBinding: LoggedOutToolbarBinding? = null
    private var loggedInBinding: HomeToolbarBinding? = null

    fun bindContent(
        toolBarTitle: String?,
        userName: String?,
        partnerName: String?,
        formattedWeddingDate: String?,
        websiteLinkText: String,
        avatarUrl: String?,
        avatarColor: Int?,
        unreadMessageCount: Int,
        onNamesClick: (() -> Unit)?,
        onDateClick: (() -> Unit)?,
        onWebsiteClick: (() -> Unit)?,
        onMessagesClick: (() -> Unit)?,
        onAvatarClick: (() -> Unit)?
    ) {
        // Inflation runs on the first call or after a switch from the logged-out layout; attaching
        // to this toolbar adds the views directly.
        if (loggedInBinding == null) {
            removeAllViews()
            loggedOutBinding = null
            loggedInBinding = HomeToolbarBinding.inflate(LayoutInflater.from(context), this, true)
        }

        loggedInBinding?.apply {
            names.apply {
                text = buildTitle(toolBarTitle, userName, partnerName)
                // A null callback skips this call, so a listener set by an earlier call stays
                // attached to the reused view.
                onNamesClick?.let { setSafeOnClickListener { onNamesClick() } }
            }

            date.apply {
                bindWeddingDate(this, formattedWeddingDate)
                onDateClick?.let { setSafeOnClickListener { onDateClick() } }
            }

            website.apply {
                text = websiteLinkText
                onWebsiteClick?.let { setSafeOnClickListener { onWebsiteClick() } }
            }

            messagesCount.apply {
                text = unreadMessageCount.toString()
                // The count text is always set, but the badge is hidden for zero or negative
                // counts.
                visibility = if (unreadMessageCount > 0) View.VISIBLE else View.GONE
            }

            messages.apply {
                contentDescription = resources.getString(StringRes.unreadMessagesDescription, unreadMessageCount.toString())
                onMessagesClick?.let { setSafeOnClickListener { onMessagesClick() } }
            }

            avatar.apply {
                // This is null when the user name is null or empty.
                letter = userName?.firstOrNull()?.toString()
                imageUrl = avatarUrl
                color = avatarColor?.let { ColorStateList.valueOf(it) }
                onAvatarClick?.let { setSafeOnClickListener { onAvatarClick() } }
            }
        }
    }

    private fun buildTitle(toolBarTitle: String?, userName: String?, partnerName: String?): CharSequence {
        // Placeholders are shown as they are, real names are shortened to their first word
        val user = if (userName.isNullOrEmpty()) resources.getString(StringRes.defaultUserName) else userName.firstWord()
        val partner = if (partnerName.isNullOrEmpty()) resources.getString(StringRes.defaultPartnerName) else partnerName.firstWord()
        val default = "$user & $partner"

        // A custom title is used only when it and both names are non-empty. For example, title
        // "Our day", user "Anna Lee" and a null partner gives "Anna & " followed by the default
        // partner name.
        if (toolBarTitle.isNullOrEmpty() || userName.isNullOrEmpty() ||
            partnerName.isNullOrEmpty()
        ) {
            return default
        }
        return toolBarTitle
    }

    /**
     * Passing this as the fallback returns the whole string when it has no space: "Anna Lee" gives
     * "Anna", "Anna" stays "Anna", and " Anna" gives an empty string.
     */
    private fun String.firstWord() = substringBefore(" ", this)

    /**
     * Both branches reapply appearance and color because the same view is reused and may switch
     * between the placeholder and a real date.
     */
    private fun bindWeddingDate(text: TextView, formattedWeddingDate: String?) {
        if (formattedWeddingDate.isNullOrEmpty()) {
            text.apply {
                this.text = text.context.getString(StringRes.weddingDatePlaceholder)
                TextViewCompat.setTextAppearance(this, StyleRes.weddingDatePlaceholderTextAppearance)
                setTextColor(ContextCompat.getColor(text.context, ColorRes.weddingDatePlaceholderColor))
            }
        } else {
            text.apply {
                this.text = formattedWeddingDate
                TextViewCompat.setTextAppearance(this, StyleRes.weddingDateTextAppearance)
                setTextColor(ContextCompat.getColor(text.context, ColorRes.weddingDateColor))
                typeface = Typeface.DEFAULT
                // A plain float size is read as scaled pixels, so this is 14sp.
                textSize = WEDDING_DATE_TEXT_SIZE
            }
        }
    }

    /**
     * This mirrors the layout switch in bindContent, here toward the logged-out layout.
     */
    fun setLogInAndSignUpListeners(onLogInClick: () -> Unit, onSignUpClick: () -> Unit) {
        if (loggedOutBinding == null) {
            removeAllViews() // cleanup home toolbar
            loggedInBinding = null
            loggedOutBinding = LoggedOutToolbarBinding.inflate(LayoutInflater.from(context), this, true)
        }

        loggedOutBinding?.apply {
            login.setSafeOnClickListener { onLogInClick() }
            signUp.setSafeOnClickListener { onSignUpClick() }
        }
    }

    private companion object {
        const val WEDDING_DATE_TEXT_SIZE = 14f
    }
}
