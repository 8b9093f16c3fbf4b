package net.wellavik.home

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.card.basic.BasicCardBinding
import app.card.state.ScreenState
import home.card.HomeBasicCardHolder
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import registry.usecase.RegistryUseCase

/** The home's registry card: the couple's registry from the home API, shown on the basic card. */
@RunWith(RobolectricTestRunner::class)
class RegistryCardTest {

    private val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun registryCardShowsTheRegistryAndItsButtonOnTheBasicCard() {
        home.registry = HomeHandler.Registry("Our registry", "Gifts we'd love", "/registry/42")
        val registry = GlobalContext.get().get<RegistryUseCase>().source().blockingGet()

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = HomeBasicCardHolder(BasicCardBinding.inflate(LayoutInflater.from(activity), null, false))
        val card = holder.itemView
        // Before its data the card shows its default message over the skeleton.
        assertEquals(activity.getString(R.string.defaultCardMessage), holder.message)

        holder.state = ScreenState.Loading
        with(holder) { registry.bind(isRetina = false) }
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.home_basic_card).visibility)
        // The registry's title is the card's message, its description the card's text.
        assertEquals("Our registry", holder.message)
        val texts = card.findViewById<View>(R.id.home_basic_card).allTexts()
        assertEquals(true, texts.containsAll(listOf("Gifts we'd love", "Open registry")))
    }

    private fun View.allTexts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).allTexts() }
        else -> emptyList()
    }
}
