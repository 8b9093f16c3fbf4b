package contactgrouping

import contactlist.ListItem
import listitems.ListItems

/**
 * The contacts under their letter headers, as ListItems.from builds them.
 */
fun List<ListItem.Contact>.groupBy(): List<ListItem> = ListItems.from(this)
