/*
 * A Delivery whose every member throws NullPointerException when called.
 */
package app.usecase.result

internal class EmptyResult : Delivery {
    override fun deliver(): Unit = throw NullPointerException()
    fun getValue(): Int = throw NullPointerException()
    fun isEmpty(): Boolean = throw NullPointerException()
}
