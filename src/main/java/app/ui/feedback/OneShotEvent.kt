/*
 * Wraps a value whose consume block runs at most once; later calls do nothing.
 */
package app.ui.feedback

open class OneShotEvent<out T>(val value: T) {
  private var consumed: Boolean = false

  fun consume(consumer: T.() -> Unit) {
    if (!consumed) {
      consumed = true
      value.consumer()
    }
  }
}
