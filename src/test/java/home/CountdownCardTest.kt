package home

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import databinding.CountdownBinding
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ui.countdown.CountdownViewHolder

@RunWith(RobolectricTestRunner::class)
class CountdownCardTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun countdownCardFollowsTheTimerAndOffersAPhotoOnlyToASignedInCouple() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val logged = MutableLiveData(false)
        val days = MutableLiveData("12")
        val background = MutableLiveData<String?>(null)
        var cameraTaps = 0
        val holder = CountdownViewHolder(
            logged, MutableLiveData(true), days, MutableLiveData("3"), MutableLiveData("05"), MutableLiveData("09"),
            background, CountdownBinding.inflate(LayoutInflater.from(activity), null, false), { cameraTaps++ }, null,
        )
        val card = holder.itemView
        ShadowLooper.idleMainLooper()
        assertEquals("12", card.findViewById<TextView>(R.id.countdown_days_value).text.toString())
        assertEquals(View.GONE, card.findViewById<View>(R.id.countdown_actions).visibility)

        days.value = "11"
        logged.value = true
        ShadowLooper.idleMainLooper()
        assertEquals("11", card.findViewById<TextView>(R.id.countdown_days_value).text.toString())
        val camera = card.findViewById<ImageView>(R.id.countdown_camera_action)
        assertEquals(View.VISIBLE to View.GONE, camera.visibility to card.findViewById<View>(R.id.countdown_three_dots_action).visibility)
        camera.performClick()
        assertEquals(1, cameraTaps)
    }
}
