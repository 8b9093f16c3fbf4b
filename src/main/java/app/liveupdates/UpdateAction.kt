/*
 * Closed set of list update kinds: a full reset, or inserted, changed or removed position ranges.
 */
package app.liveupdates

sealed class UpdateAction {
  object DataReset : UpdateAction()
  class ItemsInserted(val positionStart: Int, val itemCount: Int) : UpdateAction()
  class ItemsChanged(val positionStart: Int, val itemCount: Int) : UpdateAction()
  class ItemsRemoved(val positionStart: Int, val itemCount: Int) : UpdateAction()
}
