/*
 * Shows a mutable list of MoreMenu.Item in an animated expandable list. Each top-level item is a
 * group, and its submenu entries are its children. Group rows and child rows inflate the same
 * menuItem layout and keep their four subviews in a ViewHolder stored in the view's tag, so a
 * recycled convertView is rebound without new lookups. Icons are given by name and resolved to a
 * mipmap id, falling back to a drawable id. updateMessageBadge and removePusherItems both change
 * the backing list, but only updateMessageBadge calls notifyDataSetChanged.
 */
package moremenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.models.MoreMenu
import res.LayoutIds
import res.PlaceholderResource
import res.ViewIds
import java.net.URL

class MoreMenuAdapter(val context: Context?, private val itemMenuList: MutableList<MoreMenu.Item>) :
    AnimatedExpandableListView.AnimatedExpandableListAdapter() {

    override fun getChild(groupPosition: Int, childPosition: Int): MoreMenu.Item? {
        // Returns null when the group has no submenu.
        return itemMenuList[groupPosition].submenu?.get(childPosition)
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are plain positions, which is why hasStableIds returns false.
        return childPosition.toLong()
    }

    override fun getAnimatedChildrenCount(groupPosition: Int): Int {
        // A null submenu counts as 0 children.
        return itemMenuList[groupPosition].submenu?.size ?: 0
    }

    override fun getGroup(groupPosition: Int): MoreMenu.Item {
        return itemMenuList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return itemMenuList.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getAnimatedChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(LayoutIds.menuItem, parent, false).apply {
            // Padding is set only when the row is inflated, so a reused convertView keeps whatever
            // padding it already has.
            setPadding(75, 0, 0, 0)
            tag = ViewHolder(this)
        }

        (view.tag as? ViewHolder)?.let {
            val itemMenu = getChild(groupPosition, childPosition)
            view.context?.apply {
                it.getIcon()?.setIcon(this, itemMenu?.icon ?: "")
                it.getAnchor()?.text = itemMenu?.anchor
                it.getBadge()?.apply {
                    text = itemMenu?.badge
                    // The badge is hidden but keeps its space when it reads "0". A null badge is
                    // not equal to "0", so it stays visible with empty text.
                    visibleOrInvisible(itemMenu?.badge != "0")
                }
                // Child rows never show an expand arrow.
                it.getArrow()?.gone()
            }
        }

        return view
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(LayoutIds.menuItem, parent, false).apply {
            tag = ViewHolder(this)
        }

        (view.tag as? ViewHolder)?.let {
            val itemMenu = getGroup(groupPosition)
            view.context?.apply {
                it.getIcon()?.setIcon(this, itemMenu.icon)
            }
            it.getAnchor()?.text = itemMenu.anchor
            it.getBadge()?.text = itemMenu.badge
            // A group with children shows an arrow that matches the expanded state and always
            // hides its badge. A leaf group hides the arrow completely and shows its badge unless
            // it is "0".
            if (!itemMenu.submenu.isNullOrEmpty()) {
                it.getArrow()?.apply {
                    setImageResource(if (isExpanded) PlaceholderResource.arrowExpanded else PlaceholderResource.arrowCollapsed)
                    visible()
                }
                it.getBadge()?.invisible()
            } else {
                it.getArrow()?.gone()
                it.getBadge()?.visibleOrInvisible(itemMenu.badge != "0")
            }
        }

        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    fun removePusherItems(currentUrl: URL?) {
        currentUrl?.run {
            try {
                // Only items whose type is "pusher" are removed. No refresh is triggered, so a
                // visible list changes only on a later notifyDataSetChanged.
                if (path.contains("/website") || path.contains("/web")) {
                    itemMenuList.removeAll { it.type == "pusher" }
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun ImageView.setIcon(context: Context, icon: String?) {
        val resourceId = getIconResourceId(context, icon.orEmpty())
        // A resource id of 0 means no mipmap or drawable matched the name, so the icon turns
        // invisible.
        visibleOrInvisible(resourceId != 0)
        setImageResource(resourceId)
    }

    private fun getIconResourceId(context: Context, name: String): Int {
        // The mipmap lookup runs first. If neither lookup matches, 0 is returned.
        val id = context.resources.getIdentifier(name, "mipmap", context.packageName)
        if (id != 0) {
            return id
        }
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }

    fun updateMessageBadge(unreadMessages: Int) {
        // Only items with the icon "messages" get the count as their badge. With 0 unread messages
        // the badge reads "0", and the views above then hide it.
        itemMenuList.forEach { menuItem ->
            if (menuItem.icon == "messages"){
                menuItem.badge = unreadMessages.toString()
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Holds the four subviews found once per inflated row. Each getter may return null when the
     * layout lacks that id.
     */
    private class ViewHolder(view: View?) {
        fun getBadge(): TextView? = badge
        private var badge: TextView? = null

        fun getArrow(): ImageView? = arrow
        private var arrow: ImageView? = null

        fun getIcon(): ImageView? = icon
        private var icon: ImageView? = null

        fun getAnchor(): TextView? = anchor
        private var anchor: TextView? = null

        init {
            // A null view leaves all four fields null, and the binding code then skips each one.
            view?.apply {
                icon = findViewById(ViewIds.icon)
                anchor = findViewById(ViewIds.anchor)
                badge = findViewById(ViewIds.badge)
                arrow = findViewById(ViewIds.arrow)
            }
        }
    }
}
