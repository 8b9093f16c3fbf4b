/*
 * Models a conversation for Gson, along with its nested lead, messages, payments, attachments,
 * vendor and recommended-vendor block. `@Keep` stops code shrinking from renaming these classes
 * and fields, because Gson matches JSON keys to field names by reflection. The enum constants
 * carry `@SerializedName`, so JSON values map to constants rather than to Kotlin names.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.planner.features.inbox.presentation.commons.model.Avatar

/**
 * Only locked, messages and pelraNix have defaults, so every other argument must be
 * passed when constructing this.
 */
@Keep
class ConversationResponse(
    val id: Int,
    val folderId: Int,
    val lead: Lead,
    val locked: Boolean = false,
    val hasDistinctUsers: Boolean,
    val whoIAm: String,
    val messages: List<Message> = emptyList(),
    val vendor: Vendor?,
    val trackingInfo: NativeDataTracking?,
    val pelraNix: RecommendedVendors? = null
) {
    @Keep
    class Lead(
        val id: Int,
        val body: String,
        val date: Long,
        val weddingDate: Long,
        val guestsCount: Int?,
    )

    /**
     * `owner` is compared with `MESSAGE_OWNER_VENDOR`. `conversationId` and `senderName` are
     * `var`, so they can be set on a message after it is built.
     */
    @Keep
    class Message(
        val title: String? = null,
        val body: String,
        val bodyHtml: String?,
        val date: Long,
        val read: Boolean = false,
        val owner: Int, //1 Vendor, see MESSAGE_OWNER_VENDOR
        var conversationId: Int,
        val name: String? = null,
        val attachments: List<Attachment> = emptyList(),
        val payment: Payment? = null,
        val avatar: Avatar? = null,
        var senderName: String? = null,
        val url: String? = null
    )

    /**
     * `type` separates a payment request from a payment itself, and `paid` records whether the
     * payment has been settled.
     */
    @Keep
    class Payment(
        val type: Type,
        val title: String,
        val amountLabel: String,
        val amount: Float,
        val paymentId: Int,
        val paid: Boolean
    ) {
        @Keep
        enum class Type(val value: String) {
            /**
             * Gson reads the JSON text "request" as this constant. The `value` property repeats
             * that text for code that needs it as a string.
             */
            @SerializedName("request")
            REQUEST("request"),

            @SerializedName("payment")
            PAYMENT("payment"),
        }
    }

    @Keep
    class Attachment(
        val id: String,
        val title: String,
        val url: String,
    )

    /**
     * An `owner` of 1 marks a message as sent by the vendor. The shown code gives no meaning to
     * any other value.
     */
    companion object {
        const val MESSAGE_OWNER_VENDOR = 1
    }


    /**
     * `status` is the only mutable field and defaults to `NONE`, so it can be replaced on an
     * existing vendor without rebuilding the object.
     */
    @Keep
    class Vendor(
        val id: Int,
        val name: String,
        val location: String?,
        val reviewRating: Float,
        val reviewCount: Int,
        val phone: String?,
        val url: String?,
        val online: Boolean,
        var status: VendorStatusOption = VendorStatusOption.NONE,
        val imageUrl: String,
    )

    @Keep
    enum class VendorStatusOption(val value: Int) {
        /**
         * Gson maps the JSON value to these names, so a status of 3 becomes `EVALUATING`. `value`
         * holds the same number as an Int. Codes 7 to 9 have no constant.
         */
        @SerializedName("0")
        NONE(0),

        @SerializedName("1")
        NOT_AVAILABLE(1),

        @SerializedName("2")
        DISCARDED(2),

        @SerializedName("3")
        EVALUATING(3),

        @SerializedName("4")
        PRESELECTION(4),

        @SerializedName("5")
        HIRING(5),

        @SerializedName("6")
        HIRED(6),

        @SerializedName("10")
        DELETED(10)
    }

    /**
     * Every field is nullable and defaults to null, so an absent or partial block still
     * deserialises. There is one title and button-text pair for the default state and another for
     * the booked state.
     */
    @Keep
    data class RecommendedVendors(
        val defaultTitle: String? = null,
        val defaultButtonText: String? = null,
        val imgSrc1: String? = null,
        val imgSrc2: String? = null,
        val url: String? = null,
        val bookedTitle: String? = null,
        val bookedButtonText: String? = null,
        val tracking: Tracking? = null,
    ) {
        /**
         * Holds two optional tracking strings, one for opening and one for closing.
         */
        @Keep
        data class Tracking(
            val open: String? = null,
            val close: String? = null
        )
    }

}
