package tableitems

import android.view.View
import android.widget.TextView
import app.adapter.BaseExpandableItem
import net.wellavik.launcher.R

/** The move-to-table list's group of the tables the selected guests fit at, open from the start. */
class ExpandableTableHeader(
    private val title: String,
    tables: List<TableItem>,
) : BaseExpandableItem(tables) {

    init {
        isExpanded = true
    }

    override fun getLayoutRes(): Int = R.layout.item_move_table_header

    override fun bindView(view: View?, position: Int) {
        view?.findViewById<TextView>(R.id.move_table_header_title)?.text = title
    }
}
