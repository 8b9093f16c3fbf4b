package net.wellavik.core.core_domain_messages.domain.entities

/**
 * A payment request or payment carried by a message. type is "request" or "payment".
 */
class PaymentEntity(
    val type: String,
    val title: String,
    val amountLabel: String,
    val amount: Float,
    val paymentId: Int,
    val paid: Boolean
)
