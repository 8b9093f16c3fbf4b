package bottomsheet.items

/** One option of a selection bottom sheet (SelectionBottomSheetFragment): its id and shown name. */
data class HeaderItem(val id: Int, val name: String)
