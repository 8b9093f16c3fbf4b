/*
 * Holds a group's id, name and removal flag, plus an editing flag kept private.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep

import app.entityedit.Entity

@Keep data class GuestGroup(override val id: Int,
    override val name: String,
    val canRemove: Boolean,
    private val canEdit: Boolean) : GuestListGroup, Entity {
    /**
     * Editability varies per instance here, unlike the other groups, whose canEdit always returns
     * true.
     */
    override fun canEdit() = canEdit

}
