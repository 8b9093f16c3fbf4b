package net.wellavik.inbox

import androidx.test.core.app.ApplicationProvider
import app.base.ChatManagerInteractor
import app.base.PreferencesChatWidgetState
import app.chat3.ChatStatusPresenter
import chat.state.MessageFlags
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import flags.FeatureFlags
import net.wellavik.launcher.TestWellavikApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The concierge chat prompt: a status response shows the prompt with its text, avatar and unread count. */
@RunWith(RobolectricTestRunner::class)
class ChatPromptTest {

    private val app = ApplicationProvider.getApplicationContext<TestWellavikApplication>()
    private val preferences = GlobalContext.get().get<PreferencesProvider>()
    private val widget = PreferencesChatWidgetState(preferences, { "guid-1" }, "BOT_SHOWN")
    private val presenter = ChatStatusPresenter(app, widget, GlobalContext.get().get<FeatureFlags>(), preferences)
    private val prompts = mutableListOf<List<Any?>>()
    private val interactor = object : ChatManagerInteractor {
        override fun getLastUpdate() = 0L
        override fun dismiss() {}
        override fun showNotification(message: String?, avatar: String?, showGlobe: Boolean, numPendingMessages: String?) {
            prompts += listOf(message, avatar, showGlobe, numPendingMessages)
        }
        override fun updateStatus(status: String?, avatar: String?, numPendingMessages: Int, idConversation: String?) {}
    }

    private fun response(enabled: Boolean) = MessageFlags().apply {
        archived = enabled
        detail = MessageFlags.Detail().apply { title = "Need a hand?"; marker = "https://img.example/agent.png"; count = 3 }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsThePromptOnlyWhenTheChatAndTheBotAreOn() {
        presenter.handleResponse(response(enabled = true), interactor)
        assertEquals(listOf("Need a hand?", "https://img.example/agent.png", true, "3"), prompts.single())
        assertEquals(3, presenter.getUnreadCount())

        prompts.clear()
        presenter.handleResponse(response(enabled = false), interactor)
        widget.setBotEnabled(app, false)
        presenter.handleResponse(response(enabled = true), interactor)
        assertTrue(prompts.isEmpty())
    }
}
