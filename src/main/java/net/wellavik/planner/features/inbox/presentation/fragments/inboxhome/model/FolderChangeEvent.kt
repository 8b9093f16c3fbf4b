/*
 * Carries a chosen folder, a handling flag and a category that defaults to ALL_ID.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model

data class FolderChangeEvent(val folder: InboxResponse.Folder, val handleEvent: Boolean = true, val categoryId: Int = InboxResponse.Category.ALL_ID)
