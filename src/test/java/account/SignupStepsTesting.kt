package account

import android.app.Activity
import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import citysearch.CitySearchDialogFragment
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.routed
import net.wellavik.launcher.waitUntil
import net.wellavik.planner.features.external.activities.ExternalActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import net.wellavik.vendors.row
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import signupsteps.SignupStepsDialog

/** A new user's start: the launcher routes to the onboarding. */
fun onboardingFromLauncher(): OnBoardingActivity {
    giveDeviceId()
    val app = ApplicationProvider.getApplicationContext<Application>()
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
    return Robolectric.buildActivity(OnBoardingActivity::class.java, splash.routed()).setup().get()
}

/** The onboarding from the launcher, whose [role] button opens the sign-up steps. */
fun signupStepsFromLauncher(role: Int): OnBoardingActivity {
    val onboarding = onboardingFromLauncher()
    onboarding.findViewById<android.view.View>(role).performClick()
    ShadowLooper.idleMainLooper()
    return onboarding
}

/** The sign-up steps' page shown. */
val OnBoardingActivity.signupStep: Fragment
    get() = supportFragmentManager.fragments.filterIsInstance<SignupStepsDialog>().single().childFragmentManager.fragments.single()

/** Types [text] in the city search that the page's [dropDownId] picker opens, and picks its only result. */
fun Fragment.pickTheOnlyCity(dropDownId: Int, text: String) {
    (requireView().findViewById<GPDropDown>(dropDownId).pickerMode as GPDropDownMode.Custom).onClick()
    childFragmentManager.executePendingTransactions()
    val cities = childFragmentManager.fragments.filterIsInstance<CitySearchDialogFragment>().single().requireView()
    cities.findViewById<EditText>(R.id.input).setText(text)
    val list = cities.findViewById<RecyclerView>(R.id.list)
    waitUntil(300, 10) { list.adapter?.itemCount == 1 }
    list.row(0).performClick()
}

/** Each link of the page's [legal] text, tapped, opens its page of the stand-in in the in-app browser. */
fun Activity.assertLegalLinksOpen(legal: TextView) {
    val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
    val text = legal.text as Spanned
    val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
    assertEquals(2, links.size)
    listOf("/terms", "/privacy").forEachIndexed { n, page ->
        links[n].onClick(legal)
        val opened = shadowOf(this).nextStartedActivity
        assertEquals(ExternalActivity::class.java.name, opened.component!!.className)
        val browser = Robolectric.buildActivity(ExternalActivity::class.java, opened).setup().get()
        assertEquals(server.url + page, shadowOf(browser.viewBinding.webView).lastLoadedUrl)
    }
}
