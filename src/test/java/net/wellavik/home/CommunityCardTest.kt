package net.wellavik.home

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.card.state.ScreenState
import app.communitycard.CommunityCardContract
import app.homescreen.community.CommunityEntity
import app.homescreen.community.ThreadType
import app.thread.ui.ThreadSectionViewHolder
import databinding.ThreadSectionBinding
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The home's community card: its content comes from the home API through the card's view model. */
@RunWith(RobolectricTestRunner::class)
class CommunityCardTest {

    private val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun communityCardShowsTheLatestPostsWithTheirKindAndAuthorAndOpensATappedOne() {
        home.wedding.owner = "Ana"
        home.communityPosts += HomeHandler.Post("Roses or peonies?", 1, "Debate", "Marta")
        home.communityPosts += HomeHandler.Post("Our first dance", 0, null, "Leo")
        val card = GlobalContext.get().get<CommunityCardContract>()
        var state: ScreenState? = null
        var community: CommunityEntity? = null
        card.state.observeForever { it?.let { e -> state = e.value } }
        card.resultLiveData.observeForever { it?.consume { community = this } }

        card.get()
        // This copy's card states: Success2 while loading, Loading once loaded (the skeleton holders
        // show the content for the latter).
        waitUntil(600, 50) { community != null && state == ScreenState.Loading }
        val posts = community!!.posts!!
        assertEquals(listOf(ThreadType.DEBATE, ThreadType.DISCUSSION), posts.map { it.type })
        assertEquals("Ana" to "/community", community!!.user?.name to community!!.communityButton?.url)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = ThreadSectionViewHolder(ThreadSectionBinding.inflate(LayoutInflater.from(activity), null, false))
        val opened = mutableListOf<String>()
        holder.setOnItemClickListener { opened += it }
        holder.state = state!!
        with(holder) { community!!.bindThread() }
        val list = holder.itemView.findViewById<RecyclerView>(R.id.thread_section_posts)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.thread_section_content).visibility)
        val debate = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Marta" to "Roses or peonies?", debate.findViewById<TextView>(R.id.thread_item_heading).text.toString() to debate.findViewById<TextView>(R.id.thread_item_body).text.toString())
        assertEquals(View.VISIBLE to View.GONE, debate.findViewById<View>(R.id.thread_item_type_label).visibility to
            list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.thread_item_type_label).visibility)
        debate.performClick()
        assertEquals(listOf("/community/post/1"), opened)
    }
}
