/*
 * Holds an optional InboxCardData under response, so readers must handle null.
 */
package net.wellavik.data.network.models.homescreen

data class InboxData(val response: InboxCardData?)
