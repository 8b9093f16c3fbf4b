package payment.sheet

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.styleable.InboxResources
import app.styleable.MenuItemIds
import com.stripe.android.Stripe
import net.wellavik.inbox.inboxServer
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.inbox.vendorConversation
import net.wellavik.inbox.waitUntil
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.stubs.server.InboxHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The sheet that pays a vendor's payment request of a conversation, then sends a message. */
@RunWith(RobolectricTestRunner::class)
class PaymentSheetTest {

    @After
    fun tearDown() {
        Stripe.reset()
        stopKoin()
    }

    @Test
    fun checksTheCardPaysOnceApprovedAndSendsTheMessage() {
        val server = inboxServer()
        val conversation = server.vendorConversation(7, "Catering", "Deposit please")
        val request = InboxHandler.Payment(31, "Deposit", 250f)
        conversation.messages += InboxHandler.Message("Pay here", 1, 1_700_000_100L, payment = request)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var sent: ConversationResponse.Message? = null
        val sheet = PaymentBottomSheet.newInstance(7, 31, "Catering", "250 EUR") { sent = it }
        sheet.show(activity.supportFragmentManager, "payment")
        waitUntil { sheet.viewBinding != null }
        val binding = sheet.viewBinding!!
        assertEquals("paymentDescription 250 EUR Catering", binding.message.text.toString())
        fun field(id: Int) = binding.cardInput.findViewById<EditText>(id)

        // A card number that fails the check: the first flagged field's error, and no payment.
        field(MenuItemIds.cardNumberField).setText("4242 4242 4242 4241")
        field(MenuItemIds.expiryDateField).setText("12/40")
        field(MenuItemIds.cvcField).setText("123")
        binding.actionButton.performClick()
        assertEquals(activity.getString(InboxResources.cardNumberError), binding.cardError.text.toString())
        // The postal code is required too.
        field(MenuItemIds.cardNumberField).setText("4242 4242 4242 4242")
        binding.actionButton.performClick()
        assertEquals(activity.getString(InboxResources.postalCodeError), binding.cardError.text.toString())

        // A valid card that the provider declines (no test approval): its answer, the card and Pay
        // again, nothing paid.
        field(MenuItemIds.postalCodeField).setText("08001")
        binding.actionButton.performClick()
        waitUntil { binding.cardError.text.toString() == "Your card was declined." }
        assertEquals(activity.getString(InboxResources.payAmount, "250 EUR"), binding.actionButton.text.toString())
        assertTrue(binding.actionButton.isEnabled && binding.cardInput.isEnabled)
        assertFalse(request.paid)
        assertNull(server.paymentTokens[7])

        Stripe.approve("pm_test_9")
        binding.actionButton.performClick()
        waitUntil { binding.actionButton.text.toString() == activity.getString(InboxResources.paymentSendMessage, "250 EUR") }
        assertEquals("pm_test_9", server.paymentTokens[7])
        assertEquals(true, request.paid)
        assertFalse(binding.cardInput.isEnabled)

        // An empty message is refused; the button still sends the message and pays no second time.
        binding.actionButton.performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        binding.messageInput.setText("Paid, thanks")
        binding.actionButton.performClick()
        waitUntil { sent != null }
        assertEquals("Paid, thanks", conversation.messages.last().body)
        assertEquals(1, ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.log.count { "/updatePayment" in it })
        waitUntil { !sheet.isAdded }
    }

    @Test
    fun aRecreatedSheetStillPaysAndSendsTheMessage() {
        val conversation = inboxServer().vendorConversation(7, "Catering", "Deposit please")
        conversation.messages += InboxHandler.Message("Pay here", 1, 1_700_000_100L, payment = InboxHandler.Payment(31, "Deposit", 250f))
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        PaymentBottomSheet.newInstance(7, 31, "Catering", "250 EUR") {}.show(controller.get().supportFragmentManager, "payment")
        controller.get().supportFragmentManager.executePendingTransactions()
        controller.recreate()
        val sheet = controller.get().supportFragmentManager.findFragmentByTag("payment") as PaymentBottomSheet
        waitUntil { sheet.viewBinding != null }
        val binding = sheet.viewBinding!!
        assertEquals("paymentDescription 250 EUR Catering", binding.message.text.toString())

        mapOf(MenuItemIds.cardNumberField to "4242 4242 4242 4242", MenuItemIds.expiryDateField to "12/40",
            MenuItemIds.cvcField to "123", MenuItemIds.postalCodeField to "08001")
            .forEach { (id, text) -> binding.cardInput.findViewById<EditText>(id).setText(text) }
        Stripe.approve("pm_test_9")
        binding.actionButton.performClick()
        waitUntil { binding.actionButton.text.toString() == controller.get().getString(InboxResources.paymentSendMessage, "250 EUR") }
        binding.messageInput.setText("Paid, thanks")
        binding.actionButton.performClick()
        waitUntil { !sheet.isAdded }
        assertEquals("Paid, thanks", conversation.messages.last().body)
    }
}
