package app.navigation

import flags.FeatureFlags
import org.koin.dsl.module

/**
 * The main screen's tab navigation, shared by the screens it hosts. It starts empty; the main
 * screen gives it its fragment manager and container (initFragmentManager) and adds the tabs.
 */
val navigationModule = module {
    single<PlannerNavigationController> {
        DeepNavigationControllerImpl(0, null, 0, mutableListOf(), false, lazy { get<FeatureFlags>().isNavigationV2Enabled })
    }
}
