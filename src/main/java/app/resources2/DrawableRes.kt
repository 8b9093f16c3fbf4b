package app.resources2

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DrawableRes; each points at the app's own R.
 */
object DrawableRes {
    const val addVendorIcon = R.drawable.add_vendor_icon
    const val avatarPlaceholder = R.drawable.avatar_placeholder
    const val navBudget = R.drawable.nav_budget
    const val navChecklist = R.drawable.nav_checklist
    const val navDefault = R.drawable.nav_default
    const val navGuestList = R.drawable.nav_guest_list
    const val navVendor = R.drawable.nav_vendor
    const val navWebsite = R.drawable.nav_website
    const val toastSuccessIcon = R.drawable.toast_success_icon
    const val vd_rings = R.drawable.vd_rings
    const val vendorAddedIcon = R.drawable.vendor_added_icon
    const val venueIcon = R.drawable.venue_icon
}
