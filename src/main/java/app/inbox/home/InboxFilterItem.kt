/*
 * Filter entries for the inbox list. The id and title default to 0 and an empty string, so
 * DefaultItem carries neither, while SubtitledItem adds its own title, subtitle and optional icon.
 */
package app.inbox.home

import android.graphics.drawable.Drawable
import com.bravatec.android.lib.base.interfaces.pagination.PaginationItem
import model.InboxItem

interface InboxFilterItem :
    InboxItem,
    PaginationItem {

    override val id: Int
        get() = 0

    override val title: String
        get() = ""

    object DefaultItem : InboxFilterItem

    class SubtitledItem(
        override val title: String,
        val subtitle: String,
        val icon: Drawable?,
    ) : InboxFilterItem
}
