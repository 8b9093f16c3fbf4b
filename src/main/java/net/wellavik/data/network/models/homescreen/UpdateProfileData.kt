/*
 * Profile update result adding an updated flag to the default response fields.
 */
package net.wellavik.data.network.models.homescreen

import net.wellavik.data.network.response.DefaultResponse

data class UpdateProfileData(
    val updated: Boolean,

) : DefaultResponse()
