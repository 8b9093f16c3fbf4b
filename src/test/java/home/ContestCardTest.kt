package home

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.card.state.ScreenState
import contest.ContestEntity
import databinding.CardContentBinding
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import talsano.card.CardViewHolder

/** The home's contest card holder: the entity's texts on the card, its title and action each running their tap. */
@RunWith(RobolectricTestRunner::class)
class ContestCardTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun contestCardShowsTheEntityAndItsTapsRunTheirActions() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = CardViewHolder(CardContentBinding.inflate(LayoutInflater.from(activity), null, false))
        val view = holder.itemView
        val taps = mutableListOf<String>()
        holder.state = ScreenState.Content
        assertEquals("card_default_message", holder.message)

        with(holder) { ContestEntity("Win a honeymoon", null, "Contest", "Enter before June", "Join", "The big draw").bind() }
        holder.onActionClick = { taps += "action" }
        holder.onTitleClick = { taps += "title" }

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.card_content_card).visibility)
        assertEquals(listOf("Win a honeymoon", "Contest", "Enter before June", "Join", "The big draw"),
            listOf(holder.message, holder.caption, holder.subtitle, holder.action, holder.title))
        view.findViewById<TextView>(R.id.card_content_title).performClick()
        view.findViewById<TextView>(R.id.card_content_action).performClick()
        assertEquals(listOf("title", "action"), taps)
    }
}
