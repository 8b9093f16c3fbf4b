package flipper.di

import app.friendlist.FriendListActions
import app.friendlist.FriendListViewModel
import app.inbox.conversation.ConversationViewActions
import app.inbox.conversation.ConversationViewModel
import app.listitems.ClickableListItem
import com.stripe.android.Stripe
import conversation.ConversationActions
import conversation.ConversationPaymentViewModel
import inbox.conversation.ui.AttachmentUploadAdapter
import inbox.conversation.ui.MessageListAdapter
import inbox.search.InboxSearchContract
import inbox.viewmodel.InboxActions
import inbox.viewmodel.InboxViewModel
import net.wellavik.planner.cpp.KaluesProvider
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val AppModule = module {

    // Also resolvable as InboxActions through bind.
    viewModel {
        InboxViewModel(
            conversationSearch = get(),
            conversationSource = get(),
            conversationStateUseCase = get(),
            conversationStatusChanges = get(),
            resultFetcher = get(),
            analyticsUtils = get()
        )
    } bind InboxActions::class

    viewModel {
        FriendListViewModel(
            get()
        )
    } bind FriendListActions::class

    // The inbox view model is also exposed as InboxSearchContract under the "inbox_search" name;
    // being a factory, every lookup builds a new instance, separate from the one held by
    // viewModel.
    factory<InboxSearchContract>(named("inbox_search")) {
        InboxViewModel(
            conversationSearch = get(),
            conversationSource = get(),
            conversationStateUseCase = get(),
            conversationStatusChanges = get(),
            resultFetcher = get(),
            analyticsUtils = get()
        )
    }


    // conversationId comes from the caller's parameters, not from the container.
    viewModel { (conversationId: Int) ->
        ConversationViewModel(
            conversationId = conversationId,
            conversationSource = get(),
            resultFetcher = get(),
            vendorConsent = get(),
            attachmentUploader = get(),
            conversationUseCase = get(),
            conversationSource2 = get(),
            conversationStatusChanges = get(),
            messageSender = get(),
            analyticsUtils = get()
        )
    } bind ConversationViewActions::class

    // Both parameters are Int and taken by position, so callers must pass brandConversationId
    // first; a swapped order still compiles and resolves.
    viewModel { (brandConversationId: Int, conversationId: Int) ->
        ConversationPaymentViewModel(
            brandConversationId = brandConversationId,
            conversationId = conversationId,
            stripeClient = Stripe(
                context = androidContext(),
                // Production key when the is_debug flag is set, pre-production key otherwise
                publishableKey = KaluesProvider.stripePrdPublishableKey().takeIf { get<Boolean>(named("is_debug")) }
                    ?: KaluesProvider.stripePrePublishableKey()
            ),
            paymentTokenSubmitter = get(),
            messageSender = get()
        )
    } bind ConversationActions::class

    // The listener is a caller parameter and may be null.
    factory<MessageListAdapter> { (listener: ClickableListItem?) ->
        MessageListAdapter(listener = listener)
    }

    factory { AttachmentUploadAdapter() }
}
