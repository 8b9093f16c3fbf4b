/*
 * Parcelable drop-down entry with an id, a display name and an optional icon, so that lists of
 * entries can be stored in fragment argument bundles.
 */
package com.bravatec.android.lib.design_system.views.gpdropdown.model

import android.graphics.Bitmap
import android.os.Parcelable
import com.bravatec.android.lib.design_system.R
import kotlinx.parcelize.Parcelize

@Parcelize
class DropDownItem(
    val id: String,
    val name: String,
    val icon: Icon? = null
) : Parcelable {
    @Parcelize
    class Icon(
        val iconResId: Int? = null,
        val iconResName: String? = null,
        val iconBitmap: Bitmap? = null,
        val iconUrl: String? = null,
        val iconTint: Int? = R.color.color_grey_400
    ) : Parcelable
}
