/*
 * Describes one table option with size bounds, a shape type and a mutable selection flag, and maps
 * the shape to an Int icon from TableIcons.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.addtable.model

import androidx.annotation.Keep
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable
import resources.TableIcons

@Keep
data class TableItem(
    val maxSize: Int = 0,
    val minSize: Int = 0,
    val size: Int = 0,
    val type: GuestTable.Type = GuestTable.Type.GENERIC,
    var isSelected: Boolean = false,
) {
    /**
     * The four named shapes get their own icon; GENERIC and any other type use the generic icon.
     */
    fun getIcon(): Int {
        return when (type) {
            GuestTable.Type.ROUND -> TableIcons.roundTableIcon
            GuestTable.Type.SQUARE -> TableIcons.squareTableIcon
            GuestTable.Type.RECTANGULAR -> TableIcons.rectangularTableIcon
            GuestTable.Type.RECTANGULAR_ONE_SIDE -> TableIcons.rectangularOneSideTableIcon
            else -> TableIcons.genericTableIcon
        }
    }
}
