package guestlist.ui.viewholders

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import guestlist.adapter.GuestEventAdapter
import guestlist.databinding.ActionBinding
import guestlist.databinding.EventDetailHeaderBinding
import guestlist.databinding.GuestEventListBinding
import guestlist.databinding.TitleBinding
import net.wellavik.launcher.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader

/* The holders of the guest list's rows that guestlist.items name, written from those items. */

/** A tappable action row (ActionItem). */
class ActionViewHolder(private val binding: ActionBinding, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(binding.root, adapter) {
    fun bind(onClick: (() -> Unit)?) {
        binding.root.setSafeOnClickListener { onClick?.invoke() }
    }

    companion object {
        fun layoutRes(): Int = R.layout.guest_list_action
    }
}

/** A section title (TitleItem); a tap runs onClick. */
class TitleViewHolder(private val binding: TitleBinding, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(binding.root, adapter) {
    fun bind(title: String?, onClick: (() -> Unit)?) {
        binding.title.text = title
        binding.root.setSafeOnClickListener { onClick?.invoke() }
    }

    companion object {
        fun layoutRes(): Int = R.layout.guest_list_title
    }
}

/** An event's head (EventDetailHeaderItem): icon, title and totals; a tap runs onClick. */
class EventDetailHeaderViewHolder(private val binding: EventDetailHeaderBinding, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(binding.root, adapter) {
    fun bind(data: EventDetailHeader, onClick: (() -> Unit)?) {
        with(binding) {
            icon.loadUrl(data.iconUrl)
            title.text = data.title
            totalGuests.text = data.totalGuests.toString()
            totalAttending.text = data.totalAttending.toString()
            totalDeclined.text = data.totalDeclined.toString()
            root.setSafeOnClickListener { onClick?.invoke() }
        }
    }

    companion object {
        fun layoutRes(): Int = R.layout.event_detail_header
    }
}

/** The events list (GuestEventListItem): shows the events as they come; a tap on one with an id runs onItemClick. */
class GuestEventListViewHolder(private val binding: GuestEventListBinding, adapter: FlexibleAdapter<*>?) : FlexibleViewHolder(binding.root, adapter) {
    private val eventsAdapter = GuestEventAdapter()

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        binding.recyclerView.adapter = eventsAdapter
    }

    private var shown: LiveData<List<GuestEvent>>? = null
    private val showEvents = Observer<List<GuestEvent>> { eventsAdapter.replace(it) }

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = follow()
            override fun onViewDetachedFromWindow(v: View) { shown?.removeObserver(showEvents) }
        })
    }

    private fun follow() {
        (itemView.context as? LifecycleOwner)?.let { owner -> shown?.observe(owner, showEvents) }
    }

    /** A rebind moves the list onto the new events (the earlier ones are no longer followed). */
    fun bind(eventList: LiveData<List<GuestEvent>>?, onItemClick: ((Int) -> Unit)?) {
        eventsAdapter.setOnItemClickListener { id -> id?.let { onItemClick?.invoke(it) } }
        shown?.removeObserver(showEvents)
        shown = eventList
        if (itemView.isAttachedToWindow) follow()
    }

    companion object {
        fun layoutRes(): Int = R.layout.guest_event_list
    }
}
