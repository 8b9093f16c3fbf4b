/*
 * Sets Category2.expanded to true in a and false in b; other group types throw ClassCastException.
 */
package app.components

import app.categories.Category2
import oz.b_2
import pz.a_2

class ExpansionListener : b_2 {
    override fun a(group: a_2<*>) {
        (group as Category2).expanded = true
    }

    override fun b(group: a_2<*>) {
        (group as Category2).expanded = false
    }
}
