package app.guestlist

import androidx.fragment.app.Fragment
import app.main.viewmodel.MainNavigationView
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListNavigator

/**
 * The guest list screen that the main view model stacks on a tab, made with the user's id, where
 * it was opened from, the view model, the handler of its actions and whether it opens outside its
 * tab. No file holds its content.
 */
class GuestListFragment : Fragment(), DeepScreen {
    private var userId: String? = null
    private var navigator: GuestListNavigator? = null
    private var mainView: MainNavigationView? = null
    private var onAction: ((String) -> Unit)? = null
    private var isOutsideTab = true

    companion object {
        fun newInstance(
            userId: String?,
            navigator: GuestListNavigator?,
            mainView: MainNavigationView,
            onAction: (String) -> Unit,
            isOutsideTab: Boolean
        ) = GuestListFragment().apply {
            this.userId = userId
            this.navigator = navigator
            this.mainView = mainView
            this.onAction = onAction
            this.isOutsideTab = isOutsideTab
        }
    }
}
