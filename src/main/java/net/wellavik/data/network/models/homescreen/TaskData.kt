/*
 * Wraps one nullable TaskResponse, so the whole task card may be absent.
 */
package net.wellavik.data.network.models.homescreen

data class TaskData(
    val response: TaskResponse?
)
