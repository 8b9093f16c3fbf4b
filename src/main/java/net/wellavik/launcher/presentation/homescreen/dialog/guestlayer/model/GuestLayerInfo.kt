/*
 * Guest-layer details in which only countryId must be given; the other fields default to null and
 * stay mutable.
 */
package net.wellavik.launcher.presentation.homescreen.dialog.guestlayer.model

import androidx.annotation.Keep

@Keep
data class GuestLayerInfo(
    var cityId: String? = null,
    var cityDesc: String? = null,
    val countryId: String,
    var weddingDate: Long? = null,
    var phone: String? = null,
)
