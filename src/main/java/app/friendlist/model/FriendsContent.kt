package app.friendlist.model

import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend

/** The friends the picker lists. */
class FriendsContent(val friends: List<Friend>)
