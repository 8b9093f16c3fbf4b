package com.bravatec.android.lib

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.views.gploading.GPLoading
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GPLoadingTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theLoadingScreenShownAgainWhileItFadesOutStaysShown() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.loadingMode, "1").build()
        val loading = GPLoading(ApplicationProvider.getApplicationContext(), attrs)
        val looper = shadowOf(Looper.getMainLooper())
        loading.show()
        looper.idleFor(Duration.ofSeconds(1))

        // Shown again while the 80 ms fade-out runs.
        loading.hide()
        loading.show()
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, loading.visibility)
    }
}
