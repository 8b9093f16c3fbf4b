/*
 * Shows pop-up menu entries as a single row in a GridLayout taken from the inflated layout, with
 * one equally wide column per entry. The entries live in an internal list that setItems replaces.
 * Each replacement rebuilds the grid from scratch through populateGrid. The grid is also built
 * once in init, while the list is still empty, so it starts with no children.
 */
package net.wellavik.planner.ui.views.popupmenu

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.GridLayout
import androidx.annotation.LayoutRes
import menuitem.PopUpMenuItemView
import menumodel.PopUpMenuItem
import net.wellavik.launcher.R

class PopUpMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val itemList: MutableList<PopUpMenuItem> by lazy { mutableListOf<PopUpMenuItem>() }

    init {
        inflate(context, getLayoutRes(), this)
        populateGrid()
    }

    @LayoutRes
    fun getLayoutRes() = R.layout.pop_up_menu

    private fun PopUpMenuItemView.bindItem(item: PopUpMenuItem) {
        title = item.title
        drawableRes = item.drawableRes
        onClick = item.onClick
        contentActionDescription = item.contentActionDescription
    }

    /**
     * Does nothing when the layout has no view with the grid id. Otherwise it removes the old
     * views first. For example, seven items give five item views in five columns.
     */
    private fun populateGrid() {
        findViewById<GridLayout>(R.id.grid)?.let { gridLayout ->
            gridLayout.removeAllViews()

            // At most five items are shown
            val viewList = if (itemList.size > 5) itemList.take(5) else itemList

            gridLayout.columnCount = viewList.size

            viewList
                .map { item ->
                    PopUpMenuItemView(gridLayout.context).apply {
                        bindItem(item)
                    }
                }
                .forEach { item ->
                    with(
                        GridLayout.LayoutParams(
                            GridLayout.spec(
                                GridLayout.UNDEFINED,
                                GridLayout.FILL,
                                1f
                            ),
                            GridLayout.spec(
                                GridLayout.UNDEFINED,
                                GridLayout.FILL,
                                1f
                            )
                        )
                    ) {
                        // Both specs use weight 1 with FILL, so the items share the grid's width
                        // equally and each one fills its cell.
                        item.layoutParams = this
                        gridLayout.addView(item)
                    }
                }
        }
    }

    /**
     * Copies the given entries, so later changes to the caller's list do not show until setItems
     * is called again.
     */
    fun setItems(itemList: MutableList<PopUpMenuItem>) {
        this.itemList.clear()
        this.itemList.addAll(itemList)
        populateGrid()
    }
}
