package app.keyboard

import android.app.Activity
import android.view.WindowManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SoftInputManagerTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun toggleSwitchesFromResizeToPan() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = SoftInputManager()
        manager.setAdjustResize(activity)

        manager.toggleAdjustMode(activity)
        assertEquals(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
            activity.window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST
        )
    }
}
