/*
 * Declares how a web screen's toolbar actions are stored, read back, cleared and redrawn into its
 * menu.
 */
package app.webactions

interface WebActions {
    fun refreshMenu(clearMenu: Boolean)
    fun setPrimaryAction(method: String?, param: String?, icon: String?)
    fun setSecondaryAction(method: String?, param: String?, icon: String?)
    fun getMethod(): String?
    fun getParam(): String?
    fun getIcon(): String?
    fun reset()
}
