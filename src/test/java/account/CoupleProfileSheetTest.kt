package account

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import wedding.profile.CoupleProfileSheet

/** The couple profile sheet as the home header opens it: what it shows, and each tap closes it and calls back. */
@RunWith(RobolectricTestRunner::class)
class CoupleProfileSheetTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTheCoupleAndHandsTheAddDateTapBack() {
        val taps = mutableListOf<String>()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = CoupleProfileSheet.create(
            userAvatarUrl = null, userName = "Ana", userAvatarColor = null,
            partnerAvatarUrl = null, partnerName = "Leo", partnerAvatarColor = null,
            formattedWeddingDate = null, venueName = "Old Mill", websiteUrl = "https://example.com/ana-leo",
            weddingName = "Ana & Leo", websiteHighlighted = false,
            onDateClick = { taps += "date" }, onVenueClick = { taps += "venue" },
            onWebsiteClick = { taps += "website" }, onEditProfileClick = { taps += "edit" },
        )
        sheet.showNow(activity.supportFragmentManager, "couple")
        val view = sheet.requireView()

        assertEquals("Ana & Leo", view.findViewById<TextView>(R.id.couple_sheet_title).text.toString())
        assertEquals("Old Mill", view.findViewById<TextView>(R.id.couple_sheet_venue).text.toString())
        assertEquals("websitePrompt", view.findViewById<TextView>(R.id.couple_sheet_website).text.toString())
        val date = view.findViewById<TextView>(R.id.couple_sheet_date)
        assertEquals("addDate", date.text.toString())

        date.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("date"), taps)
        assertFalse(sheet.isAdded)
    }
}
