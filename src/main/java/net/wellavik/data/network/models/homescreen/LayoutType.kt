/*
 * Pairs each layout direction with an integer code: vertical 1, horizontal 2.
 */
package net.wellavik.data.network.models.homescreen

enum class LayoutType(val value: Int) {
    VERTICAL(1),
    HORIZONTAL(2)
}
