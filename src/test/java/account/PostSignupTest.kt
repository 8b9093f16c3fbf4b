package account

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import app.postsignup.PostSignupConfig
import app.postsignup.PostSignupScreenState
import net.wellavik.launcher.presentation.screens.main.postsignup.PostSignupActivity
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupContract
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PostSignupTest {

    @After
    fun tearDown() = stopKoin()

    private val config = PostSignupConfig(
        "Welcome", "", "/planning", "Vendors", "Find them", "/vendors", "Website", "Make it", "/website",
        itemInvitationsTitle = "Invitations", itemInvitationsSubtitle = "Send them", itemInvitationsAction = "/paper",
    )

    @Test
    fun tappingALinkReturnsItsUrl() {
        val contract = PostSignupContract()
        val intent = contract.createIntent(ApplicationProvider.getApplicationContext(), PostSignupScreenState(false, config))
        val activity = Robolectric.buildActivity(PostSignupActivity::class.java, intent).setup().get()
        val list = activity.viewBinding.linksList
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals("Welcome", activity.viewBinding.layerTitle.text.toString())
        assertEquals(android.view.View.GONE, activity.viewBinding.layerSubtitle.visibility)
        assertEquals(3, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("/website", contract.parseResult(result.resultCode, result.resultIntent)?.itemUrl)
    }
}
