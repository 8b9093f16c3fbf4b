/*
 * Contract for an action that callers run by invoking the object directly.
 */
package app.layer.update

interface UpdateAction {

  operator fun invoke()
}
