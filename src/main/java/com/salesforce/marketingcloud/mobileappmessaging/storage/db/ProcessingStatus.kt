/*
 * Maps item processing states to the integers stored in status columns; lookups give null for an
 * unmapped integer, or a fallback that is PENDING unless another default is passed.
 */
package com.salesforce.marketingcloud.mobileappmessaging.storage.db

internal enum class ProcessingStatus(val value: Int) {

    PENDING(0),
    READY(1),
    IN_FLIGHT(2),
    RETRY(3),
    RATE_LIMITED(4),
    FAILED_SERVER_ERROR(5),
    FAILED_BAD_REQUEST(6),
    SUCCESS(7);

    companion object {

        fun fromValue(value: Int): ProcessingStatus? = entries.firstOrNull { it.value == value }

        fun fromValueOrDefault(value: Int, default: ProcessingStatus = PENDING): ProcessingStatus{
            return fromValue(value) ?: default
        }
    }
}
