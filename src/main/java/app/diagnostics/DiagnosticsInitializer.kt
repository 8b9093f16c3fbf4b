/*
 * Starts the crash, error and ANR reporters only after each one's feature flag reports enabled, by
 * registering one listener per flag. The crash handler also checks the CrashShield and ThreadCheck
 * flags when its callback runs.
 */
package app.diagnostics

import features.FeatureFlags
import features.FeatureFlags.Feature

import crashreport.CrashHandler

import app.crash.CrashGuard

import errorreport.ErrorReportHandler

import app.init.InitState

import anr.detection.AnrReporter

/**
 * Registers the crash, error and ANR reporters once their feature flags resolve.
 */
object DiagnosticsInitializer {

    @JvmStatic
    fun registerReporters() {
        // If this check returns false, no listener is registered and none of the reporters can
        // start.
        if (!com.facebook.g_2.p()) return

        FeatureFlags.registerListener(Feature.CrashReport, ::handleCrashReport)
        FeatureFlags.registerListener(Feature.ErrorReport, ::handleErrorReport)
        FeatureFlags.registerListener(Feature.AnrReport, ::handleAnrReport)
    }

    /**
     * CrashShield and ThreadCheck are read when this callback fires, not at registration, so their
     * values at that moment decide the extra steps.
     */
    private fun handleCrashReport(enabled: Boolean) {
        if (!enabled) return
        CrashHandler.install()
        if (FeatureFlags.isEnabled(Feature.CrashShield)) {
            CrashLogger.enable()
            CrashGuard.enable()
        }
        if (FeatureFlags.isEnabled(Feature.ThreadCheck)) {
            InitState.markInitialized()
        }
    }

    private fun handleErrorReport(enabled: Boolean) {
        if (enabled) ErrorReportHandler.register()
    }

    private fun handleAnrReport(enabled: Boolean) {
        if (enabled) AnrReporter.start()
    }
}
