package dresses

/** The dresses card's rows (DressesCardAdapter): a favourite dress, or the add-a-dress row. */
enum class DressViewType {
    DRESS,
    NEW_DRESS
}
