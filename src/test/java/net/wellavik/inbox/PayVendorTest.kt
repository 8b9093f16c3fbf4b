package net.wellavik.inbox

import com.bravatec.android.lib.base.classes.ViewState
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentMethodCreateParams
import conversation.ConversationActions
import conversation.ConversationError
import inbox.conversation.state.ConversationState
import net.wellavik.stubs.server.InboxHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayVendorTest {

    @After
    fun tearDown() {
        Stripe.reset()
        stopKoin()
    }

    @Test
    fun paysAVendorsRequestAndSendsTheMessage() {
        val server = inboxServer()
        val conversation = server.vendorConversation(7, "Catering", "Deposit please")
        val request = InboxHandler.Payment(31, "Deposit", 250f)
        conversation.messages += InboxHandler.Message("Pay here", 1, 1_700_000_100L, payment = request)
        val viewModel = GlobalContext.get().get<ConversationActions> { parametersOf(7, 31) }
        val state = { viewModel.viewState.value }
        val card = PaymentMethodCreateParams.create(PaymentMethodCreateParams.Card("4242424242424242", 12, 2030, "123"))

        // The provider declines unless a test approves: nothing is paid.
        viewModel.submitPayment(card)
        waitUntil { state() is ViewState.Error }
        assertTrue(server.paymentTokens.isEmpty())
        assertEquals(false, request.paid)

        Stripe.approve("pm_test_1")
        viewModel.submitPayment(card)
        waitUntil { (state() as? ViewState.Content<*>)?.value == ConversationState.Loading }
        assertEquals("pm_test_1", server.paymentTokens[7])
        assertEquals(true, request.paid)

        viewModel.sendMessage("", null)
        waitUntil { (state() as? ViewState.Error)?.error is ConversationError.EmptyMessageError }
        viewModel.sendMessage("Paid, thanks", "tp")
        waitUntil { (state() as? ViewState.Content<*>)?.value is ConversationState.MessageReceived }
        assertEquals("Paid, thanks", conversation.messages.last().body)
        assertEquals("tp", server.trafficData.last())
    }
}
