package app.di8

import android.content.Context
import core.di.networkManager
import core.di.startDomainConfig
import app.inbox.conversation.ConversationViewActions
import app.inbox.conversation.ConversationViewModel
import com.stripe.android.Stripe
import conversation.ConversationActions
import conversation.ConversationViewModel as PaymentViewModel
import inbox.viewmodel.InboxActions
import inbox.viewmodel.InboxViewModel
import net.wellavik.planner.cpp.KaluesProvider
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The messaging module (createAppModule) on the hosts the app's start sets: an environment
 * setting (a subdomain, or a whole origin), else the production subdomain.
 */
fun messagingModule(context: Context): Module {
    val domain = startDomainConfig(context)
    val network = networkManager(context)
    return createAppModule("${domain.coreUrl}/", "${domain.userUrl}/", "${domain.toolsUrl}/") { network.isInternetAvailable }
}

/**
 * The inbox's view models, bound as flipper/di/AppModule.kt binds them (that module stays out of
 * the build until the conversation screen's list adapters compile). The payment key is the
 * pre-production one unless the app runs as a debug build (named "is_debug", false when unset).
 */
val inboxViewModelsModule = module {
    viewModel { InboxViewModel(get(), get(), get(), get(), get(), get()) } bind InboxActions::class
    viewModel { (conversationId: Int) ->
        ConversationViewModel(conversationId, get(), get(), get(), get(), get(), get(), get(), get(), get())
    } bind ConversationViewActions::class
    viewModel { (conversationId: Int, paymentId: Int) ->
        PaymentViewModel(
            conversationId,
            paymentId,
            Stripe(
                androidContext(),
                KaluesProvider.stripePrdPublishableKey().takeIf { getOrNull<Boolean>(named("is_debug")) == true }
                    ?: KaluesProvider.stripePrePublishableKey()
            ),
            get(),
            get()
        )
    } bind ConversationActions::class
    // The conversation screen's message list and attachment uploads (flipper/di/AppModule.kt binds them alike).
    factory { inbox.conversation.ui.MessageListAdapter() }
    factory { inbox.conversation.ui.AttachmentUploadAdapter() }
}
