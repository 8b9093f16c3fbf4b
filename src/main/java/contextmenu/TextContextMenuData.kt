/*
 * Holds context menu components in order; EMPTY is a shared empty instance, and toString prints
 * one component per indented line.
 */
package contextmenu

internal class TextContextMenuData(val components: List<TextContextMenuComponent>) {

    companion object {
        val EMPTY = TextContextMenuData(emptyList())
    }

    override fun toString(): String =
        "TextContextMenuData(components=${components.joinToString(separator = "\n\t", prefix = "[\n\t", postfix = "\n]")})"
}
