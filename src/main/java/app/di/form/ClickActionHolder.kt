/*
 * Contract for holding one replaceable, clearable, optional click callback.
 */
package app.di.form

interface ClickActionHolder {
    fun setAction(onClick: () -> Unit)
    fun getAction(): (() -> Unit)?
    fun clear()
}
