package net.wellavik.launcher.shell

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.domain.DomainConfig
import app.navigation.PlannerNavigationController
import app.vendors.location.WebViewFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import core.all
import dialogs.DialogQueue
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.main.postsignup.PostSignupActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import profile.ProfileDialogFragment
import search.VendorsFragment

/** What the main screen does with the results it gets back: activity results, permissions, alerts, dialogs closed. */
@RunWith(RobolectricTestRunner::class)
class MainScreenResultsTest {

    @Before
    fun setUp() = giveDeviceId()

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    private val tabs get() = GlobalContext.get().get<PlannerNavigationController>()

    @Test
    fun aVendorDetailResultOpensItsPageOnTheCurrentTab() {
        val main = openMainFromLauncher()
        val detail = GlobalContext.get().get<DomainConfig>().baseUrl + "/vendors/detail-1"
        val result = Intent("native_detail").putExtra("detail", detail)

        shadowOf(main).callOnActivityResult(11111, Activity.RESULT_OK, result)
        // The page opens on tab 0, above the tab's own page (the pages add their no-chat flag).
        waitUntil { (tabs.mainTabsWithContent[0].last() as? WebViewFragment)?.getWebView()?.let { shadowOf(it).lastLoadedUrl }?.startsWith(detail) == true }
        assertEquals(0, tabs.currentIndex)

        // A cancelled result is ignored.
        shadowOf(main).callOnActivityResult(11111, Activity.RESULT_CANCELED, Intent("native_detail").putExtra("detail", "$detail-2"))
        assertEquals(2, tabs.mainTabsWithContent[0].size)
    }

    @Test
    fun aTappedPostSignupBulletOpensItsPageOnTheHomeTab() {
        signInAccount()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("ONBOARDING_EVENT_REGISTER_SUCCESS", true).putExtra("ONBOARDING_EVENT_REGISTER_USER_NAME", "Ana")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        var layer: Intent? = null
        waitUntil { layer = layer ?: generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == PostSignupActivity::class.java.name }; layer != null }

        // The layer's first bullet (vendors) is tapped; its result goes back to the main screen.
        val shown = Robolectric.buildActivity(PostSignupActivity::class.java, layer).setup().get()
        shown.viewBinding.linksList.apply { measure(0, 0); layout(0, 0, 1000, 2000) }.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { shown.isFinishing }
        shadowOf(main).receiveResult(layer, shadowOf(shown).resultCode, shadowOf(shown).resultIntent)
        val page = "https://www.marriageplanner.example/tools/Vendors"
        waitUntil { (tabs.mainTabsWithContent[0].last() as? WebViewFragment)?.getWebView()?.let { shadowOf(it).lastLoadedUrl }?.startsWith(page) == true }
    }

    @Test
    fun aVendorFilterResultOpensTheGroupsVendorsOnTheCurrentTab() {
        openMainFromLauncher().let { main ->
            val result = Intent().putExtra("title", "Photographers").putExtra("groupId", "1").putExtra("sectorId", "2")
                .putExtra("result", hashMapOf("price" to "2"))
            shadowOf(main).callOnActivityResult(22222, Activity.RESULT_OK, result)
        }
        waitUntil { tabs.currentScreen is VendorsFragment }
        assertEquals(2, tabs.mainTabsWithContent[0].size)
    }

    @Test
    fun aDeniedCallPermissionShowsTheDeniedToast() {
        val main = openMainFromLauncher()
        main.onRequestPermissionsResult(40, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(main.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theProfileDialogsCustomAlertShowsInTheToastView() {
        val main = openMainFromLauncher()
        MainActivity.showProfileDialog(main)
        waitUntil { main.supportFragmentManager.findFragmentByTag(ProfileDialogFragment::class.java.name) != null }

        (main.supportFragmentManager.findFragmentByTag(ProfileDialogFragment::class.java.name) as ProfileDialogFragment).showAlert()
        val message = main.getString(R.string.custom_alert_message)
        waitUntil { main.findViewById<ViewGroup>(R.id.toast_view).all<TextView>().any { it.text == message } }
    }

    @Test
    fun aClosedDialogShowsTheNextQueuedOne() {
        val main = openMainFromLauncher()
        val shown = mutableListOf<String>()
        GlobalContext.get().get<DialogQueue>().add { shown += "rating" }
        main.showDiscussionTypeDialog("Start a discussion", listOf(DiscussionType("Question", "/community/new?type=1", "#336699", "q")))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(emptyList<String>(), shown)

        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.discussion_close_button).performClick()
        waitUntil { shown.isNotEmpty() }
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }
}
