/*
 * Stores the most recent click callback in a single field, and clear resets it so getAction
 * returns null.
 */
package app.di.form

class ClickActionStore : ClickActionHolder {
    private var action: (() -> Unit)? = null

    override fun setAction(onClick: () -> Unit) {
        action = onClick
    }

    override fun getAction(): (() -> Unit)? = action

    override fun clear() {
        action = null
    }
}
