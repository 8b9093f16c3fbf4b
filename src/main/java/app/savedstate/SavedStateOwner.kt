package app.savedstate

import androidx.lifecycle.LifecycleOwner

/**
 * Interface that allows an associated lifecycle owner to save its state.
 */
interface SavedStateOwner: LifecycleOwner {
    /**
     * Returns the [SavedStateRegistryWrapper] associated with this owner.
     *
     * @return [SavedStateRegistryWrapper] associated with this `LifecycleOwner`
     * @see SavedStateRegistryWrapper
     */
    val savedStateRegistry: SavedStateRegistryWrapper
}
