package net.wellavik.launcher.presentation.homescreen.model.offer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One deal of the special offers layer. id is the deal's id as text; checked is set while the user
 * has ticked the deal.
 */
@Parcelize
data class Offer(
    val id: String,
    val name: String,
    val title: String,
    val description: String,
    val image: String,
    val isNew: Boolean,
    var checked: Boolean = false
) : Parcelable
