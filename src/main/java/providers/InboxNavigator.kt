/*
 * Navigation contract for an inbox inside a tabbed host. It opens the inbox, conversations,
 * folders, categories and tasks, builds the fragments for those screens and for vendor search, and
 * selects or switches tabs.
 */
package providers

import androidx.fragment.app.Fragment
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import search.VendorsFragment

interface InboxNavigator {
    fun openInbox()

    fun openConversation(conversationId: Int)

    fun showInboxHome(folderId: Int? = null)

    fun openCategory(categoryId: Int?)

    fun showInboxTab()

    fun getHomeFragment(): Fragment

    fun getSearchFragment(broadSearch: String): VendorsFragment

    fun getFolderFragment(): Fragment

    fun getCategoryFragment(): Fragment

    fun getTaskFragment(taskId: Int): Fragment

    fun showTaskList()

    fun showInbox()

    fun openSearchResults(query: Map<String, Any>, title: String?, city: Provider.City?)

    /**
     * isLastScreenNative defaults to true and the other two flags default to false, so callers
     * name only the flags they change.
     */
    fun createWebViewFragmentInNativePart(
        url: String?,
        tab: Int,
        isLastScreenNative: Boolean = true,
        calledFromPlanningTools: Boolean = false,
        doSilently: Boolean = false
    )

    fun getVendorFragment(title: String?, groupId: String?, sectorId: String?, deepLink: String?, tabIndex: Int): VendorsFragment

    fun selectTab(tabIndex: Int, doSilently: Boolean)

    fun switchTab(tabIndex: Int, doSilently: Boolean)
}
