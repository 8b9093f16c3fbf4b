/*
 * A RecyclerView adapter that shows a list of Friend items. It inflates a FriendItemBinding for
 * each FriendViewHolder and forwards row clicks to the supplied callback.
 */
package app.friends

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.FriendItemBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend

class FriendListAdapter(
    private val itemList: MutableList<Friend> = mutableListOf(),
    private val onItemClick: (Friend) -> Unit,
) : RecyclerView.Adapter<FriendViewHolder>() {
    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
        val friend = itemList[position]
        // The click lambda captures this friend, so the callback receives the item bound here
        // rather than one looked up by position at click time.
        holder.bind(friend) { onItemClick(friend) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        val binding = FriendItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FriendViewHolder(binding)
    }

    fun replaceFriends(newItemList: List<Friend>) {
        itemList.clear()
        itemList.addAll(newItemList)
        // The whole list is swapped in place and every visible row is rebound, since no per-item
        // change set is computed.
        notifyDataSetChanged()
    }
}
