/*
 * Feeds a RecyclerView card with checklist items that are kept unique by id, and shows only the
 * first three. Items go in through setItems or addItemIfAbsent and come out through removeItem,
 * and none of these calls a notify method, so the caller must tell the RecyclerView about changes.
 * A semaphore shared through the constructor gates check taps: a tap that gets a permit plays the
 * animation and then reports the item, and the permit stays taken until releaseUpdate is called.
 */
package checklist2

import checklistitem.CheckListViewHolder
import checklist.ChecklistItemEntity
import checklist.ui2.bindChecklistItem
import databinding.CheckListItemBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.Semaphore
import kotlin.math.min

class CheckListCardAdapter(
    private var isUserLogged: Boolean,
    private val updateSemaphore: Semaphore,
    private val items: MutableList<ChecklistItemEntity> = mutableListOf()
) : RecyclerView.Adapter<CheckListViewHolder>() {

    /**
     * Created once from the first parent's context in onCreateViewHolder and reused for every
     * later holder.
     */
    private lateinit var layoutInflater: LayoutInflater

    private var itemClickListener: ((ChecklistItemEntity) -> Unit)? = null
    private var linkClickListener: ((String) -> Unit)? = null
    fun setItemClickListener(listener: ((ChecklistItemEntity) -> Unit)?) {
        this.itemClickListener = listener
    }

    fun setLinkClickListener(listener: ((String) -> Unit)?) {
        this.linkClickListener = listener
    }

    fun setUserLogged(userLogged: Boolean) {
        isUserLogged = userLogged
    }

    // The card shows at most three items
    override fun getItemCount(): Int {
        return min(items.size, 3)
    }

    override fun getItemId(position: Int): Long {
        return items[position].id.toLong()
    }

    /**
     * Appends the item only when no entry has the same id, because indexOfFirst gives -1 when
     * nothing matches. With ids [1, 2], adding id 2 finds index 1 and leaves the list unchanged.
     */
    fun addItemIfAbsent(item: ChecklistItemEntity) {
        if (items.size == 0) {
            items.add(item)
            return
        }
        items.indexOfFirst { it.id == item.id }
            .also {
                if (it < 0)
                    items.add(item)
            }
    }

    fun removeItem(itemId: Int) {
        // Removes only the first item whose id matches; firstOrNull yields null when none does,
        // and the list is then left as it is.
        items.indices.firstOrNull { items[it].id == itemId }
            .also {
                it?.run {
                    if (it >= 0) {
                        items.removeAt(it)
                    }
                }
            }
    }

    override fun onBindViewHolder(holder: CheckListViewHolder, position: Int) {
        val item = items[position]
        holder.bindChecklistItem(
            item = item,
            checkAction = {
                if (isUserLogged) {
                    // Only one update runs at a time; the permit is given back by releaseUpdate()
                    if (updateSemaphore.tryAcquire()) {
                        // When tryAcquire fails the tap is dropped with no animation; the permit
                        // taken here comes back only through releaseUpdate, even if no item
                        // listener is set.
                        holder.playCheckAnimation {
                            notifyItemClicked(item)
                        }
                    }
                } else linkClickListener?.invoke(item.url)
            },
            action = { notifyLinkClicked(item) }
        )
    }

    override fun toString(): String {
        return "CheckListCardAdapter(isUserLogged=$isUserLogged, " +
                "updateSemaphore=$updateSemaphore, " +
                "items=$items)"
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CheckListViewHolder {
        if (!::layoutInflater.isInitialized)
            layoutInflater = LayoutInflater.from(parent.context)
        return CheckListViewHolder(
            checkListCardView = CheckListItemBinding.inflate(layoutInflater, parent, false)
        )
    }

    fun releaseUpdate() {
        updateSemaphore.release()
    }

    /**
     * Rebuilds the list through addItemIfAbsent, so later duplicates are dropped: ids [1, 2, 1]
     * become [1, 2].
     */
    fun setItems(items: List<ChecklistItemEntity>) {
        this.items.clear()
        items.forEach { addItemIfAbsent(it) }
    }

    private fun notifyItemClicked(model: ChecklistItemEntity) {
        itemClickListener?.invoke(model)
    }

    private fun notifyLinkClicked(model: ChecklistItemEntity) {
        linkClickListener?.invoke(model.url)
    }

    /**
     * The semaphore compares by reference because Semaphore keeps Object equality, and the items
     * compare by their current contents, so the result shifts as the list is edited.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckListCardAdapter) return false

        if (isUserLogged != other.isUserLogged) return false
        if (updateSemaphore != other.updateSemaphore) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isUserLogged.hashCode()
        result = 31 * result + updateSemaphore.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }
}
