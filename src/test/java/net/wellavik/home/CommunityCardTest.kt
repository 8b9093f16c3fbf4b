package net.wellavik.home

import androidx.test.core.app.ApplicationProvider
import app.card.state.ScreenState
import app.communitycard.CommunityCardContract
import app.homescreen.community.CommunityEntity
import app.homescreen.community.ThreadType
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The home's community card: its content comes from the home API through the card's view model. */
@RunWith(RobolectricTestRunner::class)
class CommunityCardTest {

    private val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun communityCardLoadsTheLatestPostsWithTheirKindAndAuthor() {
        home.wedding.owner = "Ana"
        home.communityPosts += HomeHandler.Post("Roses or peonies?", 1, "Debate", "Marta")
        home.communityPosts += HomeHandler.Post("Our first dance", 0, null, "Leo")
        val card = GlobalContext.get().get<CommunityCardContract>()
        val states = mutableListOf<ScreenState>()
        var community: CommunityEntity? = null
        card.state.observeForever { it?.let { e -> states += e.value } }
        card.resultLiveData.observeForever { it?.consume { community = this } }

        card.get()
        waitUntil(600, 50) { states.last() == ScreenState.Success2 }

        // The card ends in its loaded state once the posts are in (never an error on the way).
        assertEquals(emptyList<ScreenState>(), states.filterIsInstance<ScreenState.Error>())
        val posts = community!!.posts!!
        assertEquals(listOf(ThreadType.DEBATE, ThreadType.DISCUSSION), posts.map { it.type })
        assertEquals(listOf("Marta", "Leo"), posts.map { it.owner?.name })
        assertEquals("Ana" to "/community", community!!.user?.name to community!!.communityButton?.url)
        assertEquals(listOf("Ask a question", "Open a debate"), community!!.postActions?.items?.map { it.text })
    }
}
