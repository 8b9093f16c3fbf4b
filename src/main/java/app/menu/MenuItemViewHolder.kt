/*
 * Child row holder that passes the menu item and the click handler to its layout's binding
 * variables and applies them at once.
 */
package app.menu

import androidx.databinding.ViewDataBinding
import app.ui.gesture.BR
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem

class MenuItemViewHolder(val binding: ViewDataBinding) : ChildViewHolder(binding.root) {

    fun bindItem(menuItem: MenuItem, handler: Any) {
        binding.setVariable(BR.menuItem, menuItem)
        binding.setVariable(BR.handler, handler)
        binding.executePendingBindings()
    }

}
