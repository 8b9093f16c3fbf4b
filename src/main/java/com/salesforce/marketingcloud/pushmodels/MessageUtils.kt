/*
 * Judges a message valid unless it has an end date that has already passed.
 */
package com.salesforce.marketingcloud.pushmodels

internal sealed class MessageUtils {
    companion object {
        fun isMessageValid(message: Message): Boolean {
            return !message.endDateUtc.let { it != null && it.time < System.currentTimeMillis() }
        }
    }
}
