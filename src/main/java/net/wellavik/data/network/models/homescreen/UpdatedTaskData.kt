/*
 * Task update result: default response fields plus an optional task item.
 */
package net.wellavik.data.network.models.homescreen

import net.wellavik.data.network.response.DefaultResponse

data class UpdatedTaskData(
    val item: TaskItemData?
) : DefaultResponse()
