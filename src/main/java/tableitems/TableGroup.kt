package tableitems

import android.view.View
import android.widget.TextView
import app.adapter.BaseExpandableItem
import net.wellavik.launcher.R

/** The move-to-table list's group of the tables without enough free seats, open from the start. */
class TableGroup(tables: List<TableItem>) : BaseExpandableItem(tables) {

    init {
        isExpanded = true
    }

    override fun getLayoutRes(): Int = R.layout.item_move_table_header

    override fun bindView(view: View?, position: Int) {
        view?.findViewById<TextView>(R.id.move_table_header_title)?.setText(R.string.move_table_not_enough_seats)
    }
}
