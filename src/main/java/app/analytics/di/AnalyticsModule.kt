/*
 * Koin module registering one shared instance each of FlipperKaluesProvider and
 * SfmcKaluesProvider.
 */
package app.analytics.di

import org.koin.dsl.module

import net.wellavik.planner.cpp.FlipperKaluesProvider
import net.wellavik.planner.cpp.SfmcKaluesProvider

val analyticsModule = module {
    single {
        FlipperKaluesProvider()
    }

    single {
        SfmcKaluesProvider()
    }
}
