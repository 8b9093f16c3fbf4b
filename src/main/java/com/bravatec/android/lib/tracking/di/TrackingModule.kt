package com.bravatec.android.lib.tracking.di

import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import com.bravatec.android.lib.tracking.log.AnalyticsLoggerImpl
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.AnalyticsUtilsImpl
import com.bravatec.android.lib.tracking.views.TrackingWebView
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The tracking of the library: one [AnalyticsUtils] that sends every event to the libraries
 * [trackingLibraries] gives (and, with [debugEventTrack], logs it and shows it in a toast), with
 * a [TrackingWebView] for the tracking page.
 */
fun libTrackingModule(
    debugEventTrack: Boolean = false,
    trackingLibraries: Scope.() -> List<TrackingLibrary> = { emptyList() }
) = module {
    single { AnalyticsLoggerImpl() } bind AnalyticsLogger::class
    single { TrackingWebView(androidContext()) }
    single {
        AnalyticsUtilsImpl(
            androidContext(),
            trackingLibraries(),
            get(),
            debugEventTrack,
            get()
        )
    } bind AnalyticsUtils::class
}
