/*
 * Shows event form settings as rows whose kind depends on the setting and on whether an event is
 * being created. Checkbox rows read and write the listener's seatingChart and trackMeals subjects,
 * toggle rows only display them, and both report taps through settingClicks. The listener is read
 * when rows are created and bound, so it must be set first.
 */
package planner.eventform.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.core.Observable
import databinding.ActionItemBinding
import databinding.CheckboxItemBinding
import databinding.ToggleItemBinding
import eventform.EventFormCallbacks
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.model.EventFormSetting
import resources.GuestSelectionLayouts

class EventFormSettingsAdapter(
    private val isCreatingEvent: Boolean,
    private val items: MutableList<EventFormSetting> = mutableListOf(),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var layoutInflater: LayoutInflater

    var listener: EventFormCallbacks? = null

    override fun getItemCount(): Int = items.size

    // The returned view type is the layout resource that gets inflated for the row.
    override fun getItemViewType(position: Int): Int = when {
        // CREATE_LISTS always gets a toggle and REMOVE_EVENT an action row; e.g. TRACK_MEALS gets
        // a checkbox when creating and a toggle otherwise.
        items[position] == EventFormSetting.CREATE_LISTS -> GuestSelectionLayouts.toggleItem
        items[position] == EventFormSetting.REMOVE_EVENT -> GuestSelectionLayouts.actionItem
        else -> when(isCreatingEvent){
            true -> GuestSelectionLayouts.checkboxItem
            else -> GuestSelectionLayouts.toggleItem
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Action rows fall through: their callback is fixed at creation.
        when(holder) {
            is CheckboxViewHolder -> bindCheckboxHolder(holder, item)
            is ToggleViewHolder -> bindToggleHolder(holder, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Created from the first parent's context, then reused.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val view = layoutInflater.inflate(viewType, parent, false)

        // The view type is the layout id, so any id other than checkbox or action builds a toggle
        // holder.
        return when (viewType) {
            // A holder made while listener is null keeps a null composite and never subscribes.
            GuestSelectionLayouts.checkboxItem -> CheckboxViewHolder(listener?.composite(), CheckboxItemBinding.bind(view))
            GuestSelectionLayouts.actionItem -> ActionViewHolder(ActionItemBinding.bind(view)) {
                listener?.subjects()?.settingsEnabled()?.onNext(true)
            }
            else -> ToggleViewHolder(listener?.composite(), ToggleItemBinding.bind(view))
        }
    }

    private fun bindToggleHolder(holder: ToggleViewHolder, item: EventFormSetting) {
        holder.setTitle(holder.itemView.context.getString(item.title))
        holder.bindChecked(
            when (item) {
                EventFormSetting.CREATE_SEATING_CHART -> listener?.subjects()?.seatingChart()
                EventFormSetting.TRACK_MEALS -> listener?.subjects()?.trackMeals()
                // A one-value stream shows the true answer; other settings get null and keep the
                // previous answer text.
                EventFormSetting.CREATE_LISTS -> Observable.just(true)
                else -> null
            }
        )
        holder.bindItemClick {
            listener?.subjects()?.settingClicks()?.onNext(item)
        }
    }

    private fun bindCheckboxHolder(holder: CheckboxViewHolder, item: EventFormSetting) {
        holder.setTitle(holder.itemView.context.getString(item.title))
        holder.bindChecked(
            when (item) {
                EventFormSetting.CREATE_SEATING_CHART -> listener?.subjects()?.seatingChart()
                EventFormSetting.TRACK_MEALS -> listener?.subjects()?.trackMeals()
                else -> null
            }
        )
        holder.bindClick {
            listener?.subjects()?.settingClicks()?.onNext(item)
        }
    }

    /**
     * Copies into the adapter's list and rebinds every row.
     */
    fun replaceItems(items: List<EventFormSetting>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
