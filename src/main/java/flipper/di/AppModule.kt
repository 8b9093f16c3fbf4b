/*
 * Koin module that wires the inbox, friend list and conversation view models and the conversation
 * screen adapters. Each view model pulls its use cases from other definitions through get(). Every
 * viewModel definition is also bound to an actions interface so it can be resolved by that type.
 * The two conversation view models take ids that the caller passes as parameters when resolving
 * them.
 */
package flipper.di

import app.friendlist.FriendListActions
import app.friendlist.FriendListViewModel
import app.inbox.conversation.ConversationViewActions
import app.inbox.conversation.ConversationViewModel
import app.listitems.ClickableListItem
import com.stripe.android.Stripe
import conversation.ConversationActions
import conversation.ConversationViewModel as ConversationPaymentViewModel
import inbox.conversation.ui.AttachmentUploadAdapter
import inbox.conversation.ui.MessageListAdapter
import inbox.viewmodel.InboxActions
import inbox.viewmodel.InboxViewModel
import net.wellavik.planner.cpp.KaluesProvider
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import viewmodel.PickerViewModel

val AppModule = module {

    viewModel {
        InboxViewModel(
            getInboxUseCase = get(),
            changeReadStateUC = get(),
            changeArchiveStateUC = get(),
            deleteConversationsUC = get(),
            conversationInRealTime = get(),
            analyticsUtils = get()
        )
    } bind InboxActions::class

    // Its single dependency is resolved by type alone.
    viewModel {
        FriendListViewModel(
            get()
        )
    } bind FriendListActions::class

    // The inbox view model is also exposed as the item picker's PickerViewModel under the
    // "inbox_search" name (the inbox search dialog's);
    // being a factory, every lookup builds a new instance, separate from the one held by
    // viewModel.
    factory<PickerViewModel>(named("inbox_search")) {
        InboxViewModel(
            getInboxUseCase = get(),
            changeReadStateUC = get(),
            changeArchiveStateUC = get(),
            deleteConversationsUC = get(),
            conversationInRealTime = get(),
            analyticsUtils = get()
        )
    }


    // The caller must supply conversationId as the first parameter. It is taken from the
    // parameters by position.
    viewModel { (conversationId: Int) ->
        ConversationViewModel(
            conversationId = conversationId,
            getConversationUC = get(),
            conversationInRealTime = get(),
            changeBookingStateUC = get(),
            uploadAttachmentUC = get(),
            changeArchiveStateUC = get(),
            changeReadStateUC = get(),
            deleteConversationsUC = get(),
            sendMessageUC = get(),
            analyticsUtils = get()
        )
    } bind ConversationViewActions::class

    // Parameters are positional: the first becomes the payment view model's conversationId and the
    // second its paymentId, so the lambda names don't line up with the constructor arguments. Each
    // instance builds its own Stripe client from the Android context. A named "is_debug" Boolean
    // must be defined elsewhere, or resolution throws.
    viewModel { (brandConversationId: Int, conversationId: Int) ->
        ConversationPaymentViewModel(
            conversationId = brandConversationId,
            paymentId = conversationId,
            stripe = Stripe(
                context = androidContext(),
                // Production key when the is_debug flag is not set, pre-production key otherwise
                publishableKey = KaluesProvider.stripePrdPublishableKey().takeIf { !get<Boolean>(named("is_debug")) }
                    ?: KaluesProvider.stripePrePublishableKey()
            ),
            updatePaymentUC = get(),
            sendMessageUC = get()
        )
    } bind ConversationActions::class

    // The listener is an optional caller parameter.
    factory<MessageListAdapter> { params ->
        MessageListAdapter(messageItemPolicy = params.getOrNull<ClickableListItem>())
    }

    // Takes no dependencies; each injection gets a new adapter.
    factory { AttachmentUploadAdapter() }
}
