package app.dalrerio

import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import navigation.screen.FragmentHost
import navigation.screen.ScreenIds
import navigation.screen.SubFlowScreen
import navigation.screen.WebScreenWithFlag

interface PlannerNavigationController : DeepNavigationController {
    val tabItems: List<WebScreenWithFlag>
    val currentTabInfo: SubFlowScreen?
    val tabState: FragmentHost?

    fun isInboxHomeScreenInTheList(tabIndex: Int = 0): Boolean
    fun isPlanningToolsAvailable(isNavigationV2: Boolean, isPlanningToolsTab: Boolean): Boolean
    fun isTabEnabled(tabIndex: Int): Boolean
    /**
     * Defaults to tab 1, which the deep-link handler checks with isTabEnabled(1) before calling
     * this without an argument.
     */
    fun returnToVendorsFragment(tabIndex: Int = 1): DeepScreen?
    fun getTabScreen(tabIndex: Int): ScreenIds?
    fun resetNavigation()
}
