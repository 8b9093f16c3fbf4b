/*
 * Fans each flag event out to the listeners held in one shared DefaultFlagEventManagerListeners
 * holder. Update and error events reach every listener in their lists in insertion order, while
 * ready and checked events reach at most the one listener in each slot, and nothing happens if
 * that slot is null. The holder is public, so listeners are added by mutating it directly.
 */
package app.featureflags.events

class FlagEventDispatcher(
    val listeners: DefaultFlagEventManagerListeners = DefaultFlagEventManagerListeners(),
) : FlagEventListener {
    override fun onUpdated() {
        listeners.updatedListeners.forEach { updateListener ->
            updateListener.onUpdated()
        }
    }

    override fun onFeatureChecked(featureFlag: String) {
        listeners.checkedListener?.onFeatureChecked(featureFlag)
    }

    override fun registerReadyListener(featureReadyListener: FeatureReadyListener?) {
        // Replaces any earlier ready listener rather than adding to it, and null clears the slot.
        listeners.readyListener = featureReadyListener
    }

    override fun onError(ex: Exception) {
        listeners.errorListener.forEach { errorListener ->
            errorListener.onError(ex)
        }
    }

    override fun onReady() {
        listeners.readyListener?.onReady()
    }

    /**
     * Empties every list and slot so no listener is called afterwards, though the dispatcher
     * itself stays usable.
     */
    override fun onStop() {
        listeners.updatedListeners.clear()
        listeners.errorListener.clear()
        listeners.readyListener = null
        listeners.checkedListener = null
    }
}
