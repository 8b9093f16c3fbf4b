/*
 * Models a banner that takes one of several shapes, each a TaskStatusFilter; Banner holds an
 * optional slot for each shape and value reports which one applies.
 */
package net.wellavik.planner.multi.checklist.presentation.commons.models

import androidx.annotation.Keep
import filters.TaskStatusFilter

@Keep
class Banner(
    private val accommodation: Accommodation? = null,
    private val generic: Generic? = null,
    private val website: Website? = null,
    private val button: Button? = null,
    private val deals: Deals? = null,
    private val none: None = None
) {

    /**
     * Precedence is generic, accommodation, website, button, then deals, so if both website and
     * deals are set the result is website; with no slot set it falls back to None, so it is never
     * null.
     */
    val value: TaskStatusFilter get() {
        return generic ?: accommodation ?: website ?: button ?: deals ?: none
    }

    @Keep
    data class Generic(
        val title: String,
        val subtitle: String,
        val image: ImageOrButton,
        val button: ImageOrButton,
        val subtitleImage: String
    ): TaskStatusFilter

    @Keep
    data class Accommodation(
        val title: String,
        val subtitle: String,
        val zipCode: String,
        val checkIn: Long,
        val checkOut: Long,
        val button: ImageOrButton
    ): TaskStatusFilter

    @Keep
    data class Website(
        val imageUrl: String,
        val title: String,
        val button: ImageOrButton
    ): TaskStatusFilter

    @Keep
    data class Button(
        val title: String,
        val url: String
    ): TaskStatusFilter

    /**
     * The deals list is a var, so it can be swapped after construction, unlike the other banner
     * fields.
     */
    @Keep
    data class Deals(
        val title: String,
        val subtitle: String,
        val link: ImageOrButton,
        var deals: List<Deal>
    ): TaskStatusFilter

    /**
     * Single shared instance used as the default when no banner shape is set.
     */
    @Keep
    object None : TaskStatusFilter
}
