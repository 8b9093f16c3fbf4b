package com.bravatec.android.lib

import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GPToastTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun toastsShowOneAtATimeAndEmptyMessagesAreDropped() {
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())

        GPToast.show(parent, message = "")
        assertEquals(0, parent.childCount)

        GPToast.show(parent, message = "Saved")
        GPToast.show(parent, message = "Sent")

        assertEquals(1, parent.childCount)
        assertEquals("Saved", parent.getChildAt(0).findViewById<TextView>(R.id.message)?.text.toString())
    }
}
