/*
 * Task card as a CardData: nullable pending, completed and total task counts, the item list, a
 * message and a button.
 */
package net.wellavik.data.network.models.homescreen

data class TaskResponse(
    val title: String?,
    val link: LinkData?,
    val numPendingTasks: Int?,
    val numCompletedTasks: Int?,
    val numTotalTasks: Int?,
    val items: List<TaskItemData>?,
    val message: MessageData?,
    val button: ButtonData?
) : CardData()
