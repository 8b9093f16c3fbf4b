/*
 * Carries only a pending message count, which may be absent and thus null.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model

import androidx.annotation.Keep

@Keep
class InboxStateResponse(
    val pendingMessages: Int?
)
