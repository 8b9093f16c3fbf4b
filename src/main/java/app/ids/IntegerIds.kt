package app.ids

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through IntegerIds; each points at the app's own R.
 */
object IntegerIds {
    const val divider_generic_item = R.drawable.divider_generic_item
    const val idVectorIconYesCheck = R.drawable.id_vector_icon_yes_check
    const val idVendorHiredSectionUnselected = R.drawable.id_vendor_hired_section_unselected
}
