/*
 * Binds a MenuGroup into a group row and, when its submenu is non-empty, sets the row's
 * accessibility text to its collapsed or expanded state.
 */
package app.menu

import android.content.res.Resources
import androidx.databinding.ViewDataBinding
import app.ui.gesture.BR
import app.ui.gesture.StringResources
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup

class MenuGroupViewHolder(val binding: ViewDataBinding) : GroupViewHolder(binding.root) {

    fun bindGroup(menuGroup: MenuGroup) {
        binding.setVariable(BR.menuGroup, menuGroup)
        // Applies the binding now instead of on the next frame, so the row already shows this
        // group.
        binding.executePendingBindings()

        if (menuGroup.submenu.orEmpty().isNotEmpty()) {
            itemView.changeAccessibilityInfo { itemView.resources.getGroupTitle(menuGroup) }
        }
    }

    companion object {
        private fun Resources.getGroupTitle(group: MenuGroup): String {
            // isExpanded false picks the collapsed description; true picks the expanded one.
            return getString(group.isExpanded.takeIf { !it }?.let { StringResources.collapsedGroupDescription } ?: StringResources.expandedGroupDescription)
        }
    }
}
