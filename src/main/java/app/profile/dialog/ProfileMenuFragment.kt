package app.profile.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.countdown.HscViewModel
import app.survey.adapter.SurveyQuestionAdapter
import app.ui.backdialog.BackPressDialogFragment
import app.ui.state.UiItem
import databinding.MenuListBinding
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem

/**
 * The profile menu's first page, which ProfileMenuDialog hosts: the user's avatar and name, each
 * menu section's title and items, and the log-out button. No file of the tree holds it: written
 * from ProfileMenuDialog's call, on the list of the menu's sub-menu page (MenuBottomSheetFragment),
 * which an item with a sub-menu opens in the same dialog.
 */
class ProfileMenuFragment : Fragment() {

    private var userName: String? = null
    private var avatarColor: Int? = null
    private var avatarUrl: String? = null
    private var menu: Menu? = null
    private var onUrlItemClick: ((String) -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun newInstance(
            userName: String?,
            avatarColor: Int?,
            avatarUrl: String?,
            menu: Menu?,
            onUrlItemClick: ((String) -> Unit)?,
            onEditProfileClosed: (Boolean) -> Unit,
            onDeactivateAccount: () -> Unit,
            onClose: () -> Unit,
            hscViewModel: HscViewModel?
        ): ProfileMenuFragment = ProfileMenuFragment().apply {
            this.userName = userName
            this.avatarColor = avatarColor
            this.avatarUrl = avatarUrl
            this.menu = menu
            this.onUrlItemClick = onUrlItemClick
            this.onClose = onClose
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MenuListBinding.inflate(inflater, container, false).also { it.list.adapter = SurveyQuestionAdapter(items()) }.root

    private fun items(): List<UiItem> =
        listOf(UiItem.UserAvatar(userName.orEmpty(), avatarColor, avatarUrl)) +
            menu?.items.orEmpty().flatMap { section ->
                listOfNotNull(section.title?.let { UiItem.PlainText(it) }) +
                    section.children.orEmpty().map { item ->
                        UiItem.NavigableText(item.title.orEmpty(), null, { onItemClicked(item) }, !item.submenu.isNullOrEmpty())
                    }
            } +
            listOfNotNull(menu?.logoutButton?.let { button -> UiItem.ClickableText(button.title.orEmpty()) { onItemClicked(button) } })

    /** An item with a sub-menu opens it as the dialog's next page; any other opens its URL and closes the menu. */
    private fun onItemClicked(item: MenuItem) {
        val parent = parentFragment as? BackPressDialogFragment
        val container = parent?.contentView
        if (!item.submenu.isNullOrEmpty() && container != null) {
            parent.childFragmentManager.beginTransaction()
                .replace(container.id, MenuBottomSheetFragment.create(item.title, item.submenu) { url -> onUrlItemClick?.invoke(url) })
                .addToBackStack(null)
                .commit()
        } else {
            item.url?.let { onUrlItemClick?.invoke(it) }
            onClose?.invoke()
        }
    }
}
