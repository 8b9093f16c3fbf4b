/*
 * Reports a named component's initialization as Success, or as Failure with a message.
 */
package com.salesforce.marketingcloud.sfmcsdk.components

sealed interface ComponentInitStatus {
    data class Success(val componentName: String) : ComponentInitStatus
    data class Failure(val componentName: String, val message: String): ComponentInitStatus
}
