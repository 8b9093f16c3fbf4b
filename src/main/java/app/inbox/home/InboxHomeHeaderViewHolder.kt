/*
 * Binds the inbox home header row: a message header whose count, action state and enabled state
 * follow the InboxHomeHeader streams, and a category filter bar shown only in folder id 1 when
 * categories exist. init binds the tabs, subscribes to the message count, sets the first action
 * state and wires the new-message click, then subscribes to folder changes and tab switching. Tab
 * picks flow back to the header through selectTab. Folder events re-check the chip for the event's
 * category, and tab switching disables the header action and the chips.
 */
package app.inbox.home

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.design_system.views.gpfilterbar.GPFilterBarChipView
import com.bravatec.android.lib.design_system.views.gpfilterbar.GPFilterBarView
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import inbox.databinding.InboxHomeHeaderBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderChangeEvent
import net.wellavik.planner.features.inbox.presentation.views.InboxMessageHeaderView
import app.styleable.InboxResources
import inbox.viewmodel.InboxHomeHeader

class InboxHomeHeaderViewHolder(
    private val header: InboxHomeHeader,
    private val onNewMessageClick: () -> Unit,
    viewBinding: InboxHomeHeaderBinding,
) : RecyclerView.ViewHolder(viewBinding.root) {

    private val binding: InboxHomeHeaderBinding = viewBinding

    init {
        bindCategoryTabs(viewBinding.categoryTabs)

        header.getMessageCount().subscribe(::updateMessageCount)
        updateActionState()

        viewBinding.messageHeader.onNewMessageClick = {
            onNewMessageClick.invoke()
        }
        header.folderChangeEvents.subscribe(::updateCategoryTabs)
        header.isTabSwitching.subscribe(::updateEnabledState)
    }

    /**
     * Acts only on events whose handleEvent flag is set. Chips are found by layout position, and
     * findViewByPosition returns null for positions not laid out, so those chips are left
     * untouched.
     */
    private fun updateCategoryTabs(event: FolderChangeEvent) {
        if (event.handleEvent) {
            val isInbox = 1 == event.folder.id
            binding.categoryTabs.visibleOrGone(isInbox && header.getCategories().isNotEmpty())
            if (isInbox) {
                (0 until header.getCategories().size).forEach {
                    (binding.categoryTabs.layoutManager?.findViewByPosition(it) as? GPFilterBarChipView)?.checked = false
                }
                // An unknown category id falls back to the first tab. With ids [5, 7, 9], id 7
                // gives index 1, while id 4 gives -1 and then 0.
                val categoryIndex = header.getCategories().indexOfFirst {
                    it.id == event.categoryId
                }.takeIf {
                    it >= 0
                } ?: 0
                (binding.categoryTabs.layoutManager?.findViewByPosition(categoryIndex) as? GPFilterBarChipView)?.run {
                    checked = true
                    binding.categoryTabs.scrollToPosition(categoryIndex)
                }
            }
        }
    }

    private fun updateEnabledState(isSwitching: Boolean) {
        binding.messageHeader.run {
            // A hidden action stays hidden; only an enabled or disabled action follows the
            // switching flag.
            if (actionState != InboxMessageHeaderView.ActionState.HIDDEN) {
                actionState = if (isSwitching) {
                    InboxMessageHeaderView.ActionState.DISABLED
                } else {
                    InboxMessageHeaderView.ActionState.ENABLED
                }
            }
        }
        binding.categoryTabs.isEnabled = !isSwitching
        if (header.getCategories().isNotEmpty()) {
            (0 until header.getCategories().size).forEach {
                // getChildAt counts attached child views, not adapter positions, and returns null
                // past the last attached child.
                binding.categoryTabs.getChildAt(it)?.isEnabled = !isSwitching
            }
        }
    }

    private fun updateMessageCount(int: Int) {
        binding.messageHeader.numMessages = int
    }

    private fun bindCategoryTabs(view: GPFilterBarView) {
        // A null folder event counts as not being in folder id 1, so the bar starts hidden.
        val visible =
            header.folderChangeEvents.value?.folder?.id == 1 && header.getCategories().isNotEmpty()

        view.visibleOrGone(visible)
        view.replace(header.getCategories().map { category ->
            GPFilterBarItem(category.id, category.title, category.id == header.getSelectedCategory()?.id)
        })
        view.onItemSelected = { item ->
            onCategorySelected(view, item)
        }
        view.itemAccessibilityPrefix = view.resources.getString(InboxResources.categoryTabsAccessibilityPrefix)
        // Posted to the view's queue, so the scroll runs after this binding returns, once the
        // items passed to replace are set.
        view.post {
            scrollToSelectedCategory(view)
        }
    }

    private fun onCategorySelected(
        view: GPFilterBarView,
        item: GPFilterBarItem,
    ) {
        // Items whose id matches no category are ignored. Otherwise the bar scrolls to the
        // category before the header is told of the selection.
        header.getCategories().firstOrNull { category ->
            category.id == item.id
        }?.let { category ->
            view.scrollToPosition(header.getCategories().indexOf(category))
            header.selectTab(category)
        }
    }

    private fun scrollToSelectedCategory(view: GPFilterBarView) {
        // No selected category, or one missing from the list, gives -1 and leaves the scroll
        // position unchanged.
        val selectedIndex = header.getSelectedCategory()?.let { category ->
            header.getCategories().indexOfFirst { it.id == category.id }
        } ?: -1

        if (selectedIndex >= 0) {
            view.scrollToPosition(selectedIndex)
        }
    }

    /**
     * This is public so callers can re-run it when header state changes. A null isTabSwitching
     * value counts as not switching.
     */
    fun updateActionState() {
        binding.messageHeader.actionState = when {
            // The action shows only when the user has friends and folder id 1 is current, and then
            // only for category id 0 or 3, disabled while tabs are switching.
            !header.hasFriends() || header.folderChangeEvents.value?.folder?.id != 1 -> InboxMessageHeaderView.ActionState.HIDDEN
            header.getSelectedCategory()?.id == 0 -> if (header.isTabSwitching.value == true) InboxMessageHeaderView.ActionState.DISABLED else InboxMessageHeaderView.ActionState.ENABLED
            header.getSelectedCategory()?.id == 3 -> if (header.isTabSwitching.value == true) InboxMessageHeaderView.ActionState.DISABLED else InboxMessageHeaderView.ActionState.ENABLED
            else -> InboxMessageHeaderView.ActionState.HIDDEN
        }

        // The whole row is excluded from accessibility while a tab switch is in progress.
        binding.root.disableForAccessibility(header.isTabSwitching.value == true)
    }
}
