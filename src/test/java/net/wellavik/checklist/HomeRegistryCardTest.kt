package net.wellavik.checklist

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import app.databinding.RegistryBinding
import app.ui.gesture.LayoutIds
import checklist.ui3.CheckListCardViewHolder
import checklist.ui3.bind
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import registry.usecase.RegistryUseCase

/**
 * The home screen's registry card holder of the checklist area, built as the home feed's adapter
 * (homescreen/adapter/HomeScreenCardAdapter.kt, not compiled) builds it for the registry card, and
 * bound with the couple's registry that the home API gives.
 */
@RunWith(RobolectricTestRunner::class)
class HomeRegistryCardTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTheRegistryAndItsButtonRunsTheCardsAction() {
        ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>().registry =
            HomeHandler.Registry("Our registry", "Gifts we'd love", "/registry/42")
        val registry = GlobalContext.get().get<RegistryUseCase>().source().blockingGet()
        val activity = hostActivity()
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        val holder = CheckListCardViewHolder(RegistryBinding.bind(LayoutInflater.from(activity).inflate(LayoutIds.registryCard, parent, false)), "registry", false)
        val opened = mutableListOf<String>()

        holder.bind(registry) { opened += registry.url }
        with(RegistryBinding.bind(holder.itemView)) {
            assertEquals("Our registry", caption.text.toString())
            assertEquals("Gifts we'd love", description.text.toString())
            assertEquals("Open registry", button.text.toString())
            button.performClick()
        }
        assertEquals(listOf("/registry/42"), opened)
    }
}
