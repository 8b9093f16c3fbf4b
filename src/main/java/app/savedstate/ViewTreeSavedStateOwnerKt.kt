package app.savedstate

import android.view.View
import app.view.findViewParent

/**
 * Finds the first [SavedStateOwner] associated with a [View] or one of its parents.
 */
fun View.findSavedStateOwner(): SavedStateOwner? {
  // Walks from this view up through its parents and returns the nearest tagged owner, or null if
  // none up to the root.
  return generateSequence(this) { it.findViewParent() as? View }.mapNotNull { it.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateOwner }.firstOrNull()
}

/**
 * Sets the [SavedStateOwner] associated with this [View] and
 * enables calling [findSavedStateOwner] on the
 * view and its descendants.
 *
 * The [SavedStateOwner] should be cleared when it is no
 * longer in use, like an [Activity] upon the call to
 * [Activity.onDestroy]. A null value for the [SavedStateOwner]
 * will clear that value.
 *
 * @param savedStateOwner The [SavedStateOwner] associated with this `View`
 * to allow retrieval of its [SavedStateRegistryWrapper].
 */
fun View.setSavedStateOwner(savedStateOwner: SavedStateOwner?) = setTag(R.id.view_tree_saved_state_registry_owner, savedStateOwner)
