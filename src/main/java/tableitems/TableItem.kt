package tableitems

import android.view.View
import android.widget.TextView
import app.adapter.BaseSectionableItem
import net.wellavik.launcher.R
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.GuestTableInfo

/**
 * A table row of the move-to-table list: its name and free seats. Tapping a row built with a click
 * handler chooses that table (onClick gets its id).
 */
class TableItem(
    val table: GuestTableInfo.Table? = null,
    val isAvailable: Boolean = false,
    val onClick: ((Int, Boolean) -> Unit)? = null,
    val isLast: Boolean = false,
) : BaseSectionableItem() {

    override fun getLayoutRes(): Int = R.layout.item_move_table

    override fun bindView(view: View?, position: Int) {
        view ?: return
        view.findViewById<TextView>(R.id.move_table_name).text = table?.name.orEmpty()
        view.findViewById<TextView>(R.id.move_table_seats).text =
            table?.let { view.context.getString(R.string.move_table_free_seats, it.availableSites, it.size) }.orEmpty()
        view.isEnabled = isAvailable
        view.setOnClickListener { table?.let { onClick?.invoke(it.id, true) } }
    }
}
