/*
 * Holds one friend to message: id, name, conversation link and an optional avatar that defaults to
 * none.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model

import androidx.annotation.Keep
import net.wellavik.planner.features.inbox.presentation.commons.model.Avatar

@Keep
class Friend(
    val id: Int,
    val name: String,
    val conversationUrl: String,
    val avatar: Avatar? = null
)
