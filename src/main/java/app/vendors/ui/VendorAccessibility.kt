/*
 * Sets the accessibility text of a vendor category row, where the wording depends on whether the
 * category can still be added. The name is read as its shown text plus a status phrase, and the
 * count and browse views get phrases built with the category name.
 */
package app.vendors.ui

import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import app.resources2.StringRes
import vendorbinding.VendorItemBinding

interface VendorAccessibility {
    fun VendorItemBinding.setVendorCategoryDescriptions(
        vendorCategory: String,
        canAdd: Boolean,
    ) {
        this.name.apply {
            contentDescription =
                "${this.text} ${
                    resources.getString(
                        if (canAdd) StringRes.canAddVendorDescription
                        else StringRes.vendorAddedDescription
                    )
                }"
        }

        this.count.apply {
            contentDescription = resources.getString(
                StringRes.vendorCountDescription,
                this.text,
                vendorCategory
            )
        }

        this.browse.apply {
            contentDescription = resources.getString(
                StringRes.browseCategoryDescription,
                vendorCategory
            )
        }

        this.endIcon.apply {
            // When adding is not possible, the icon is taken out of accessibility and its
            // description is cleared, so it is not announced.
            contentDescription = if (canAdd) {
                enableForAccessibility()
                resources.getString(
                    StringRes.addVendorDescription,
                    vendorCategory
                )
            } else {
                disableForAccessibility()
                null
            }
        }
    }
}
