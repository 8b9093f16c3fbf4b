package flags

import app.featureflags.FeatureFlags as DebugFeatureFlags
import featureflags.FeatureFlags as RemoteFeatureFlags

class HomescreenFlagImpl(
    private val debugOptions: DebugFeatureFlags,
    private val featureFlagsClient: RemoteFeatureFlags,
) : HomescreenFlag {

    /**
     * Recomputed on each read, so the remote client is queried for the native-homescreen key every
     * time.
     */
    override val isEnabled: Boolean
        get() = resolveFlag(
            debugOptions.homeNative,
            featureFlagsClient.isEnabled("gp-planner-native-homescreen-enabled"),
        )

    // The debug value is used only when overrides are not ignored and the value is set
    fun resolveFlag(
        debugOptionsValue: Boolean?,
        remoteFeature: Boolean,
    ) = when (isOverrideEnabled || debugOptionsValue == null) {
        true -> remoteFeature
        false -> debugOptionsValue ?: remoteFeature
    }

    /**
     * Always true, so resolveFlag returns the remote value and debug homeNative is ignored.
     */
    val isOverrideEnabled: Boolean
        get() = true
}
