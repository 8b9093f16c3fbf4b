package app.navigation

import androidx.lifecycle.MutableLiveData
import app.ui.feedback.OneShotEvent
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType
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

    // Requests that the screens in a tab send to the main screen, which observes them (each a one-shot event).
    /** A URL that the app was launched with, to open. */
    val launchUrlEvents: MutableLiveData<OneShotEvent<String>>
    /** A message and its toast duration. */
    val pairAdded: MutableLiveData<OneShotEvent<Pair<*, *>>>
    /** Open (true) or close the more menu. */
    val togglePanelEvents: MutableLiveData<OneShotEvent<Boolean>>
    /** A URL to open in a tab. */
    val urlRequests: MutableLiveData<OneShotEvent<String>>
    /** Close the current child screen. */
    val childCloseRequests: MutableLiveData<OneShotEvent<Boolean>>
    /** Reload the current tab. */
    val refreshCurrentTabRequests: MutableLiveData<OneShotEvent<Boolean>>
    /** Go to the login. */
    val goToLoginRequests: MutableLiveData<OneShotEvent<Boolean>>
    /** A guests page URL to open. */
    val goToGuestsRequests: MutableLiveData<OneShotEvent<String>>
    /** Open the in-app review. */
    val goToReviewsRequests: MutableLiveData<OneShotEvent<Boolean>>
    /** The add-guest page URL to open. */
    val goToAddGuestRequests: MutableLiveData<OneShotEvent<String>>
    /** A guest's page URL to open. */
    val goToInfoGuestRequests: MutableLiveData<OneShotEvent<String>>
    /** Open the planner home when confirmed. */
    val goToHomeRequests: MutableLiveData<OneShotEvent<Boolean>>
    /** A URL and the tab to load it in. */
    val changeMainUrlRequests: MutableLiveData<OneShotEvent<Pair<String, Int>>>
    /** Refresh the current screen. */
    val refreshPageRequest: MutableLiveData<OneShotEvent<Boolean>>
    /** The tab of a screen just added. */
    val onChildAddedEvent: MutableLiveData<OneShotEvent<Int>>
    /** Reload all screens (reload flag, called at app start). */
    val openPairRequests: MutableLiveData<OneShotEvent<Pair<Boolean, Boolean>>>
    /** The discussion types to choose from, with the dialog title. */
    val openDiscussionRequests: MutableLiveData<OneShotEvent<Pair<String, List<DiscussionType>>>>
    /** A snack bar's JSON config. */
    val showErrorMessageEvent: MutableLiveData<OneShotEvent<String>>
    /** Refresh the toolbar. */
    val refreshUiEvents: MutableLiveData<OneShotEvent<Boolean>>
    /** Whether a back press is handled by the screen. */
    val updateCloseFlagEvent: MutableLiveData<OneShotEvent<Boolean>>
    /** An HTTP call summary's JSON. */
    val triggerRequestEvent: MutableLiveData<OneShotEvent<String>>
    /** A JSON message of a page. */
    val handleJsonEvent: MutableLiveData<OneShotEvent<String>>
    /** The name the user signed up with. */
    val updatePartnerEvent: MutableLiveData<OneShotEvent<String>>
    /** Select the second tab. */
    val updateTabEvent: MutableLiveData<OneShotEvent<Boolean>>
    /** Refresh (true) or hide the notification bar. */
    val showBottomNavigationEvent: MutableLiveData<OneShotEvent<Boolean>>
    /** Show (true) or hide the bottom navigation. */
    val showLoaderEvent: MutableLiveData<OneShotEvent<Boolean>>
    /** The attachments picked for a page. */
    fun getResultEvents(): MutableLiveData<OneShotEvent<android.content.Intent>>
    /** Whether the bottom navigation bar shows (published once per change). */
    fun isVisibleNavigationBar(): MutableLiveData<OneShotEvent<Boolean>>
}
