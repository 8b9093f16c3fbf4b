package app.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import contactlist.ListItem

/**
 * A contact list of letter headers (view type 0) and selectable contacts (view type 1) over the
 * caller's list, which it keeps (the caller refills it and notifies); [onClick] runs when a
 * contact's selection changes. Subclasses build and bind the contact rows.
 */
abstract class SelectableListAdapter(
    val itemList: List<ListItem>,
    protected val onClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class HeaderViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun getItemCount() = itemList.size

    override fun getItemViewType(position: Int) = if (itemList[position] is ListItem.Header) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        HeaderViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? HeaderViewHolder)?.title?.text = (itemList[position] as? ListItem.Header)?.title
    }
}
