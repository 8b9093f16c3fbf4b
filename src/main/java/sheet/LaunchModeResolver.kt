package sheet

import com.stripe.android.model.ElementsSession
import featureflags.FeatureFlags

/**
 * Resolves which Financial Connections sheet to launch for an Elements session:
 *
 * 1. `ELEMENTS_PREFER_FC_LITE` without `ELEMENTS_DISABLE_FC_LITE` → `Lite`.
 * 2. The full SDK is available and the lite override flag is off → `Full`.
 * 3. Otherwise `Lite`, unless `ELEMENTS_DISABLE_FC_LITE` is set, in which case `null`.
 */
internal object LaunchModeResolver {
    /**
     * @param elementsSession the session whose flags are checked, or `null`.
     * @param isFullSdkAvailable tells whether the full SDK can be launched.
     */
    fun resolve(
        elementsSession: ElementsSession?,
        isFullSdkAvailable: FullSdkAvailability = DefaultFullSdkAvailability,
    ): SheetType? {
        // The disable flag outranks the prefer flag: with both set, resolution falls through to
        // the full SDK check.
        if (prefersFcLite(elementsSession) && !disablesFcLite(elementsSession)) return SheetType.Lite
        if (isFullSdkAvailable() && !FeatureFlags.liteOverride().isEnabled()) return SheetType.Full
        if (!disablesFcLite(elementsSession)) return SheetType.Lite
        // Reached only when Full is ruled out and lite is disabled, so callers must handle null.
        return null
    }

    /**
     * A null session, null flags or a missing flag all count as false.
     */
    fun prefersFcLite(elementsSession: ElementsSession?): Boolean =
        elementsSession?.flags
            ?.get(ElementsSession.Flag.ELEMENTS_PREFER_FC_LITE) == true

    fun disablesFcLite(elementsSession: ElementsSession?): Boolean =
        elementsSession?.flags
            ?.get(ElementsSession.Flag.ELEMENTS_DISABLE_FC_LITE) == true
}
