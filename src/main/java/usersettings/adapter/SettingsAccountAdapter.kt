/*
 * Lists a fixed set of accounts, one AccountViewHolder per row, and reports which account's unlink
 * button was tapped to the callback from setOnItemClick.
 */
package usersettings.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.AccountItemBinding
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings.Account

class SettingsAccountAdapter(
    private val items: List<Account>
) : RecyclerView.Adapter<AccountViewHolder>() {
    private var onItemClick: ((Account) -> Unit)? = null
    lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val account = items[position]
        holder.bind(account)
        // Each bind replaces the holder's callback with one that captures this row's account, so a
        // recycled holder reports the account it now shows.
        holder.setOnUnlinkClick { onItemClick?.invoke(account) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        // The inflater is built from the first parent's context and reused for later rows, unless
        // it was assigned from outside beforehand.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = AccountItemBinding.inflate(layoutInflater, parent, false)
        return AccountViewHolder(binding)
    }

    internal fun setOnItemClick(callback: ((Account) -> Unit)?) {
        onItemClick = callback
    }
}
