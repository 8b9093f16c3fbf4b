/*
 * Shows one account's email and name in a list row, and passes unlink-button taps to a callback
 * supplied through setOnUnlinkClick.
 */
package usersettings.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.AccountItemBinding
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings.Account

class AccountViewHolder(
    val viewBinding: AccountItemBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    private var onUnlinkClick: (() -> Unit)? = null

    internal fun bind(account: Account) {
        // A null email or name shows as empty text, replacing any text left from a previously
        // bound account.
        setEmailText(account.email.orEmpty())
        setNameText(account.name.orEmpty())
        // The listener reads onUnlinkClick at tap time, so a callback set after bind still
        // applies; with none set, taps do nothing.
        viewBinding.unlinkbtn.setSafeOnClickListener { onUnlinkClick?.invoke() }
    }

    private fun setEmailText(text: String) {
        viewBinding.emailText.text = text
    }

    private fun setNameText(text: String) {
        viewBinding.nameText.text = text
    }

    internal fun setOnUnlinkClick(callback: (() -> Unit)?) {
        onUnlinkClick = callback
    }
}
