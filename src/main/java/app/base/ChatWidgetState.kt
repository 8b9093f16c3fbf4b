/*
 * Declares the chat widget's state: a status moved by close, open, minimize and hide, a string
 * status that can be read or set, a bot-enabled flag taking a Context, and a per-user visibility
 * check.
 */
package app.base

import android.content.Context

interface ChatWidgetState {
    fun close()
    fun isClosed(): Boolean
    fun getMinimizedStatus(): String
    fun isMinimized(): Boolean
    fun minimize()
    fun isBotEnabled(context: Context): Boolean
    fun setBotEnabled(context: Context, value: Boolean)
    fun canShowForUser(context: Context, userId: String, isUserType: Boolean): Boolean
    fun open()
    fun getStatus(): String
    fun setStatus(status: String?)
    fun hide()
    fun isHidden(): Boolean
    fun matchesStatus(status: String?): Boolean
}
