package app.chat.view

import app.base.ChatWidgetState
import app.base.NativeChatView
import app.base.PreferencesChatWidgetState
import app.chat3.ChatStatusPresenter
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import flags.FeatureFlags
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The concierge chat: its widget state, its prompt rules, and the main screen's chat bubble,
 * built on the screen that shows it (the parameter).
 */
val chatViewModule = module {
    single<ChatWidgetState> {
        val preferences = get<PreferencesProvider>()
        val guidKey = get<String>(named("GUID.randomKey"))
        PreferencesChatWidgetState(preferences, { preferences.getString(key = guidKey).orEmpty() }, get(named("Chat.botCanBeShownFromBackend")))
    }
    single<NativeChatView> { ChatStatusPresenter(androidContext(), get(), get(), get()) }
    factory<ConversationView> { (screen: MainActivity) ->
        PusherPresenter(
            screen, screen.pusherBubble, screen.pusherImageView, screen.pusherBadge, get(), get(), get(), get(),
            get<FeatureFlags>().isNavigationV2Enabled,
        )
    }
}
