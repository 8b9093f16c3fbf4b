/*
 * Feeds a RecyclerView from a list of setting items, choosing a standard row or a button row per
 * item and routing taps to two callbacks registered by the caller. Layout ids double as view
 * types, so onCreateViewHolder inflates the view type directly and picks the holder from it.
 * Bindings wrap the callbacks in lambdas that read the adapter's fields at tap time, so the
 * setters may be called before or after rows are bound.
 */
package settingsform

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ButtonItemBinding
import databinding.StandardItemBinding
import settingsmodel.EventFormSettingItem
import resources.GuestSelectionLayouts

class SettingsAdapter(
    private val items: MutableList<EventFormSettingItem> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created once from the first parent's context and reused for every later inflation.
     */
    private lateinit var layoutInflater: LayoutInflater

    private var onItemSelected: ((EventFormSettingItem.StandardItem) -> Unit)? = null
    private var onButtonClick: (() -> Unit)? = null

    override fun getItemCount(): Int = items.size

    // The layout id is used as the view type
    override fun getItemViewType(position: Int): Int {
        // Any item that isn't a StandardItem gets the button layout, and onBindViewHolder then
        // casts it to ButtonItem.
        return when (items[position]) {
            is EventFormSettingItem.StandardItem -> GuestSelectionLayouts.STANDARD_ITEM
            else -> GuestSelectionLayouts.BUTTON_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StandardViewHolder) {
            holder.bindStandard(items[position] as EventFormSettingItem.StandardItem)
        } else if (holder is ButtonViewHolder) {
            holder.bindButton(items[position] as EventFormSettingItem.ButtonItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val view = layoutInflater.inflate(viewType, parent, false)

        return if (viewType == GuestSelectionLayouts.STANDARD_ITEM) {
            StandardViewHolder(StandardItemBinding.bind(view))
        } else {
            ButtonViewHolder(ButtonItemBinding.bind(view))
        }
    }

    private fun ButtonViewHolder.bindButton(item: EventFormSettingItem.ButtonItem) {
        setLabel(item.label)
        // Reads onButtonClick when tapped, so a later setOnButtonClick reaches rows already bound.
        onActionClick = {
            onButtonClick?.invoke()
        }
    }

    private fun StandardViewHolder.bindStandard(item: EventFormSettingItem.StandardItem) {
        setValue(item.value)
        onActionClick = {
            onItemSelected?.invoke(item)
        }
    }

    fun replace(newItems: List<EventFormSettingItem>) {
        // Copying first keeps the new items intact if this adapter's own list is passed in, since
        // clear would otherwise empty it.
        val copy = newItems.toList()
        items.clear()
        items.addAll(copy)
        notifyDataSetChanged()
    }

    fun setOnButtonClick(value: (() -> Unit)?) {
        onButtonClick = value
    }

    fun setOnItemSelected(value: ((EventFormSettingItem.StandardItem) -> Unit)?) {
        onItemSelected = value
    }
}
