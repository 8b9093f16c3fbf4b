/*
 * Drives an expandable menu list whose group and child rows are inflated through data binding into
 * separate holders, with every child bound to the one handler object. It also supplies divider
 * margins, indenting child rows only. Margin lookup and getGroupIndex both rebuild flat positions
 * by walking the groups in order: each group is one row, plus one row per item while its own
 * isExpanded flag is set and it has items.
 */
package app.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.ui.gesture.DimenResources
import app.ui.gesture.LayoutIds
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import decoration.DividerDecoration
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem

class MenuAdapter(
    groups: MutableList<out ExpandableGroup<*>>,
    private val handler: Any
) : ExpandableRecyclerViewAdapter<MenuGroupViewHolder, MenuItemViewHolder>(groups), DividerDecoration.MarginProvider {

    /**
     * Created from the first parent's context seen by either create method and reused for all
     * later rows.
     */
    private lateinit var layoutInflater: LayoutInflater

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): MenuGroupViewHolder {
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        val binding: ViewDataBinding = DataBindingUtil.inflate(layoutInflater, LayoutIds.menuGroupItem, parent, false)

        return MenuGroupViewHolder(binding)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        val binding: ViewDataBinding = DataBindingUtil.inflate(layoutInflater, LayoutIds.menuChildItem, parent, false)

        return MenuItemViewHolder(binding)
    }

    override fun onBindChildViewHolder(
        holder: MenuItemViewHolder?,
        flatPosition: Int,
        group: ExpandableGroup<*>?,
        childIndex: Int
    ) {
        // The child is cast to MenuItem and bound with the constructor's handler, so all children
        // share it.
        holder?.bindItem(group?.items?.get(childIndex) as MenuItem, handler)
    }

    override fun onBindGroupViewHolder(holder: MenuGroupViewHolder?, flatPosition: Int, group: ExpandableGroup<*>?) {
        holder?.bindGroup(group as MenuGroup)
    }

    override fun endMargin(position: Int, parent: RecyclerView): Int = 0

    /**
     * Children get an inset of the menuChildSpacing dimension, truncated to whole pixels; group
     * rows get none.
     */
    override fun startMargin(position: Int, parent: RecyclerView): Int {
        return if (isChildItem(position)) {
            parent.context.resources.getDimension(DimenResources.menuChildSpacing).toInt()
        } else {
            0
        }
    }

    /**
     * Maps a flat position to its group index, a header counting as its own group. Example: A
     * expanded with two children, then B collapsed, gives A=0, children 1 and 2, B=3; positions 0
     * to 2 return 0, 3 returns 1, and anything past the end returns the group count.
     */
    fun getGroupIndex(position: Int): Int {
        var groupIndex = 0
        var groupItemIndex = 0
        (groups as List<MenuGroup>).forEach { group ->
            if (groupItemIndex == position) return groupIndex // Is group item

            if (!group.items.isNullOrEmpty() && group.isExpanded) {
                group.items.forEach { child ->
                    if (++groupItemIndex == position) return groupIndex // Is group item's child item
                }
            }

            groupItemIndex++
            groupIndex++
        }

        return groupIndex
    }

    /**
     * Same walk as getGroupIndex, but true only when the position lands on a child; out-of-range
     * positions give false.
     */
    private fun isChildItem(position: Int): Boolean {
        var groupItemIndex = 0

        (this.groups as List<MenuGroup>).forEach { group ->
            if (groupItemIndex == position) return false // Is group item

            if (!group.items.isNullOrEmpty() && group.isExpanded) {
                group.items.forEach { child ->
                    if (++groupItemIndex == position) return true // Is group item's child item
                }
            }

            groupItemIndex++
        }

        return false
    }

    /**
     * Callback carrying a menu item's type, link and tracking event, any of which may be null.
     */
    interface MenuItemClickListener {
        fun onMenuItemClick(type: MenuItem.Type?, url: String?, trackingParams: GoogleAnalyticsEvent?)
    }
}
