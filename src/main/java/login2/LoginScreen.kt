/*
 * Lists what a host screen gives to login flows: its tabs, login status, view model, activity and
 * navigation, plus actions for the auth dialog, loaders, snack bars and refreshes.
 */
package login2

import android.content.DialogInterface
import app.card.state.HomeScreenViewModel
import app.chat2.ChatDialog
import app.main.viewmodel.MainNavigationView
import com.google.android.material.tabs.TabLayout
import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone
import snackbar.SnackBar
import androidx.appcompat.app.AppCompatActivity

interface LoginScreen {
    val tabLayout: TabLayout
    val isUserLoggedIn: Boolean

    val viewModel: HomeScreenViewModel
    val activity: AppCompatActivity

    /**
     * Can be null, so callers must handle a screen without a chat host.
     */
    val navigationHost: ChatDialog?

    val navigator: MainNavigationView

    fun refreshTabs()

    /**
     * openSignup and originZone have no defaults, while both close and cancel listeners can be
     * omitted.
     */
    fun showAuthScreen(
        onUserHasLoggedListener: () -> Unit,
        onLoginDialogManuallyClosedListener: (() -> Unit)? = null,
        onCancelListener: DialogInterface.OnCancelListener? = null,
        openSignup: Boolean,
        originZone: OriginZone
    )

    fun showLoader()

    fun hideLoader()

    fun scheduleRefresh(delay: Int)

    fun finishLogin()

    /**
     * Only type is required; text and url default to null.
     */
    fun showSnackBar(
        text: String? = null,
        url: String? = null,
        type: SnackBar.Type,
        origin: String = ""
    )
}
