/*
 * Named group with an id that always reports itself as editable and is usable as an Entity.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep

import app.entityedit.Entity

@Keep data class GuestList(override val id: Int, override val name: String)
    : GuestListGroup, Entity {
    override fun canEdit() = true
}
