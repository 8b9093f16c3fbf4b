package net.wellavik.vendors

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.vendorreviews.VendorReviewsLayer
import app.vendorreviews.VendorReviewsLayerButton
import app.vendorreviews.VendorReviewsLayerButtonGroup
import net.wellavik.launcher.presentation.vendorreviewslayer.model.VendorReviewsLayerHiredVendor
import net.wellavik.launcher.presentation.vendorreviewslayer.ui.SoldeTroLayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VendorReviewsLayerTest {

    @After
    fun tearDown() = stopKoin()

    private fun open(): SoldeTroLayerActivity {
        val layer = VendorReviewsLayer(
            "Your vendors", listOf(VendorReviewsLayerHiredVendor("Foto Luz", null, "Photographers", "/review/501", null)),
            "Review your vendors", "Help other couples",
            VendorReviewsLayerButtonGroup(VendorReviewsLayerButton("Write a review", "/reviews", null), VendorReviewsLayerButton("Not now", null, null)),
            null,
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), SoldeTroLayerActivity::class.java)
            .putExtra("soldeTroLayerInputArguments", layer)
        return Robolectric.buildActivity(SoldeTroLayerActivity::class.java, intent).setup().get()
    }

    @Test
    fun aHiredVendorOpensItsReviewAndTheMainButtonItsUrl() {
        val first = open()
        clickComposeText(first.window.decorView, "Foto Luz")
        assertEquals(2, shadowOf(first).resultCode)
        assertEquals("/review/501", shadowOf(first).resultIntent.getStringExtra("soldeTroLayerOutputArguments"))

        val second = open()
        clickComposeText(second.window.decorView, "Write a review")
        assertEquals(1, shadowOf(second).resultCode)
        assertEquals("/reviews", shadowOf(second).resultIntent.getStringExtra("soldeTroLayerOutputArguments"))

        val third = open()
        clickComposeText(third.window.decorView, "Not now")
        assertTrue(third.isFinishing)
    }
}
