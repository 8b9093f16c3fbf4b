/*
 * Holds the mutable listener lists and single listener slots that FlagEventDispatcher reads and
 * clears.
 */
package app.featureflags.events

data class DefaultFlagEventManagerListeners(
    val updatedListeners: MutableList<FeatureUpdatedListener> = mutableListOf(),
    val errorListener: MutableList<FeatureErrorListener> = mutableListOf(),
    var readyListener: FeatureReadyListener? = null,
    var checkedListener: FeatureFlagCheckedListener? = null,
)
