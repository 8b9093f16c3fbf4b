package app.updateapp.di

import app.layer.update.UpdateAppLayerAction
import app.update.AppUpdater
import app.update.version.UpdateVersionChecker
import app.update.version.UpdateVersionCheckerImpl
import app.update2.AppLayerUpdateAction
import app.update2.UpdateAction
import app.updatealert.UpdateAppPolicy
import app.updatealert.UpdateAppPolicyImpl
import applayer.HasToShowAppLayerUseCase
import applayer.HasToShowAppLayerUseCaseImpl
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import updatelayer.UpdateAppLayerTask
import updatelayer.UpdateAppLayerTaskImpl
import updaterecommendation.UpdateRecommendationStore

fun updateAppModule(preferencesName: String, updateRecommendationAlertVersion: t10.n_2<String>): h31.a_2 =
    p31.b_2.b(false) {
        declareUpdateAppDefinitions(preferencesName, updateRecommendationAlertVersion, this)
    }

private fun declareUpdateAppDefinitions(preferencesName: String, updateRecommendationAlertVersion: t10.n_2<String>, module: h31.a_2) {
    val scopeRegistry = l31.d_2.e

    // The two String keys differ only by the name passed; swapping the names swaps the accepted
    // and denied keys.
    val policyDefinition: n31.a_2.(j31.a_2) -> UpdateAppPolicyImpl = {
        UpdateAppPolicyImpl(
            preference = b(PreferencesProvider::class, null, null),
            preferencesName = preferencesName,
            alertVersion = updateRecommendationAlertVersion,
            onAcceptedKey = b(String::class, k31.b_2.b("UpdateAppLayer.userHasClickedOnUpdateAppAlertKey"), null),
            onDeniedKey = b(String::class, k31.b_2.b("UpdateAppLayer.userHasClickedOnCloseAppAlertKey"), null)
        )
    }
    // Singleton kind, so one UpdateAppPolicyImpl serves every lookup.
    val policyFactory = f31.h_2(
        c31.b_2(scopeRegistry.a(), UpdateAppPolicyImpl::class, null, policyDefinition, c31.d_2.Singleton, emptyList())
    )
    module.f(policyFactory)
    if (module.e()) {
        module.g(policyFactory)
    }
    // Also bound to UpdateAppPolicy, the type storeDefinition requests; without this binding the
    // store cannot be built.
    p31.a_2.a(c31.e_2(module, policyFactory), UpdateAppPolicy::class)

    val storeDefinition: n31.a_2.(j31.a_2) -> UpdateRecommendationStore = {
        UpdateRecommendationStore(updateAppPolicy = b(UpdateAppPolicy::class, null, null))
    }
    val storeFactory = f31.h_2(
        c31.b_2(scopeRegistry.a(), UpdateRecommendationStore::class, null, storeDefinition, c31.d_2.Singleton, emptyList())
    )
    module.f(storeFactory)
    if (module.e()) {
        module.g(storeFactory)
    }
    // The store is exposed as AppUpdater, the type every definition below requests.
    p31.a_2.a(c31.e_2(module, storeFactory), AppUpdater::class)
    // --- UPDATE APP FLOW ---
    val hasToShowDefinition: n31.a_2.(j31.a_2) -> HasToShowAppLayerUseCaseImpl = {
        HasToShowAppLayerUseCaseImpl(appUpdater = b(AppUpdater::class, null, null))
    }
    // Factory kind: each request builds a new instance, unlike the two singletons above.
    val hasToShowFactory = f31.a_2(
        c31.b_2(scopeRegistry.a(), HasToShowAppLayerUseCaseImpl::class, null, hasToShowDefinition, c31.d_2.Factory, emptyList())
    )
    module.f(hasToShowFactory)
    p31.a_2.a(c31.e_2(module, hasToShowFactory), HasToShowAppLayerUseCase::class)

    val layerTaskDefinition: n31.a_2.(j31.a_2) -> UpdateAppLayerTaskImpl = {
        UpdateAppLayerTaskImpl(appUpdater = b(AppUpdater::class, null, null))
    }
    val layerTaskFactory = f31.a_2(
        c31.b_2(scopeRegistry.a(), UpdateAppLayerTaskImpl::class, null, layerTaskDefinition, c31.d_2.Factory, emptyList())
    )
    module.f(layerTaskFactory)
    p31.a_2.a(c31.e_2(module, layerTaskFactory), UpdateAppLayerTask::class)

    val appLayerActionDefinition: n31.a_2.(j31.a_2) -> AppLayerUpdateAction = {
        AppLayerUpdateAction(appUpdater = b(AppUpdater::class, null, null))
    }
    val appLayerActionFactory = f31.a_2(
        c31.b_2(scopeRegistry.a(), AppLayerUpdateAction::class, null, appLayerActionDefinition, c31.d_2.Factory, emptyList())
    )
    module.f(appLayerActionFactory)
    p31.a_2.a(c31.e_2(module, appLayerActionFactory), UpdateAction::class)

    val versionCheckerDefinition: n31.a_2.(j31.a_2) -> UpdateVersionCheckerImpl = {
        UpdateVersionCheckerImpl(appUpdater = b(AppUpdater::class, null, null))
    }
    val versionCheckerFactory = f31.a_2(
        c31.b_2(scopeRegistry.a(), UpdateVersionCheckerImpl::class, null, versionCheckerDefinition, c31.d_2.Factory, emptyList())
    )
    module.f(versionCheckerFactory)
    p31.a_2.a(c31.e_2(module, versionCheckerFactory), UpdateVersionChecker::class)

    val layerActionDefinition: n31.a_2.(j31.a_2) -> UpdateAppLayerAction = {
        UpdateAppLayerAction(appUpdater = b(AppUpdater::class, null, null))
    }
    val layerActionFactory = f31.a_2(
        c31.b_2(scopeRegistry.a(), UpdateAppLayerAction::class, null, layerActionDefinition, c31.d_2.Factory, emptyList())
    )
    module.f(layerActionFactory)
    // Bound to app.layer.update.UpdateAction, a different type from the imported
    // app.update2.UpdateAction used above.
    p31.a_2.a(c31.e_2(module, layerActionFactory), app.layer.update.UpdateAction::class)
}
