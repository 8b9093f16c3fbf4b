/*
 * Two singleton cases, so a when over Selection2 is exhaustive.
 */
package ui.selection

sealed class Selection2 {
    object Primary : Selection2()
    object Secondary : Selection2()
}
