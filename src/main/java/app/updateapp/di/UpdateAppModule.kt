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
import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.dsl.bind

fun updateAppModule(preferencesName: String, updateRecommendationAlertVersion: Lazy<String>): Module =
    module(false) {
        declareUpdateAppDefinitions(preferencesName, updateRecommendationAlertVersion, this)
    }

private fun declareUpdateAppDefinitions(preferencesName: String, updateRecommendationAlertVersion: Lazy<String>, module: Module) {
    val scopeRegistry = ScopeRegistry

    // The two String keys differ only by the name passed; swapping the names swaps the accepted
    // and denied keys.
    val policyDefinition: Scope.(ParametersHolder) -> UpdateAppPolicyImpl = {
        UpdateAppPolicyImpl(
            preference = get(PreferencesProvider::class, null, null),
            preferencesName = preferencesName,
            alertVersion = updateRecommendationAlertVersion,
            onAcceptedKey = get(String::class, named("UpdateAppLayer.userHasClickedOnUpdateAppAlertKey"), null),
            onDeniedKey = get(String::class, named("UpdateAppLayer.userHasClickedOnCloseAppAlertKey"), null)
        )
    }
    // Singleton kind, so one UpdateAppPolicyImpl serves every lookup.
    val policyFactory = SingleInstanceFactory(
        BeanDefinition(scopeRegistry.rootScopeQualifier, UpdateAppPolicyImpl::class, null, policyDefinition, Kind.Singleton, emptyList())
    )
    module.indexPrimaryType(policyFactory)
    if (module._createdAtStart) {
        module.prepareForCreationAtStart(policyFactory)
    }
    // Also bound to UpdateAppPolicy, the type storeDefinition requests; without this binding the
    // store cannot be built.
    KoinDefinition(module, policyFactory) bind UpdateAppPolicy::class

    val storeDefinition: Scope.(ParametersHolder) -> UpdateRecommendationStore = {
        UpdateRecommendationStore(updateAppPolicy = get(UpdateAppPolicy::class, null, null))
    }
    val storeFactory = SingleInstanceFactory(
        BeanDefinition(scopeRegistry.rootScopeQualifier, UpdateRecommendationStore::class, null, storeDefinition, Kind.Singleton, emptyList())
    )
    module.indexPrimaryType(storeFactory)
    if (module._createdAtStart) {
        module.prepareForCreationAtStart(storeFactory)
    }
    // The store is exposed as AppUpdater, the type every definition below requests.
    KoinDefinition(module, storeFactory) bind AppUpdater::class
    // --- UPDATE APP FLOW ---
    val hasToShowDefinition: Scope.(ParametersHolder) -> HasToShowAppLayerUseCaseImpl = {
        HasToShowAppLayerUseCaseImpl(appUpdater = get(AppUpdater::class, null, null))
    }
    // Factory kind: each request builds a new instance, unlike the two singletons above.
    val hasToShowFactory = FactoryInstanceFactory(
        BeanDefinition(scopeRegistry.rootScopeQualifier, HasToShowAppLayerUseCaseImpl::class, null, hasToShowDefinition, Kind.Factory, emptyList())
    )
    module.indexPrimaryType(hasToShowFactory)
    KoinDefinition(module, hasToShowFactory) bind HasToShowAppLayerUseCase::class

    val layerTaskDefinition: Scope.(ParametersHolder) -> UpdateAppLayerTaskImpl = {
        UpdateAppLayerTaskImpl(appUpdater = get(AppUpdater::class, null, null))
    }
    val layerTaskFactory = FactoryInstanceFactory(
        BeanDefinition(scopeRegistry.rootScopeQualifier, UpdateAppLayerTaskImpl::class, null, layerTaskDefinition, Kind.Factory, emptyList())
    )
    module.indexPrimaryType(layerTaskFactory)
    KoinDefinition(module, layerTaskFactory) bind UpdateAppLayerTask::class

    val appLayerActionDefinition: Scope.(ParametersHolder) -> AppLayerUpdateAction = {
        AppLayerUpdateAction(appUpdater = get(AppUpdater::class, null, null))
    }
    val appLayerActionFactory = FactoryInstanceFactory(
        BeanDefinition(scopeRegistry.rootScopeQualifier, AppLayerUpdateAction::class, null, appLayerActionDefinition, Kind.Factory, emptyList())
    )
    module.indexPrimaryType(appLayerActionFactory)
    KoinDefinition(module, appLayerActionFactory) bind UpdateAction::class

    val versionCheckerDefinition: Scope.(ParametersHolder) -> UpdateVersionCheckerImpl = {
        UpdateVersionCheckerImpl(appUpdater = get(AppUpdater::class, null, null))
    }
    val versionCheckerFactory = FactoryInstanceFactory(
        BeanDefinition(scopeRegistry.rootScopeQualifier, UpdateVersionCheckerImpl::class, null, versionCheckerDefinition, Kind.Factory, emptyList())
    )
    module.indexPrimaryType(versionCheckerFactory)
    KoinDefinition(module, versionCheckerFactory) bind UpdateVersionChecker::class

    val layerActionDefinition: Scope.(ParametersHolder) -> UpdateAppLayerAction = {
        UpdateAppLayerAction(appUpdater = get(AppUpdater::class, null, null))
    }
    val layerActionFactory = FactoryInstanceFactory(
        BeanDefinition(scopeRegistry.rootScopeQualifier, UpdateAppLayerAction::class, null, layerActionDefinition, Kind.Factory, emptyList())
    )
    module.indexPrimaryType(layerActionFactory)
    // Bound to app.layer.update.UpdateAction, a different type from the imported
    // app.update2.UpdateAction used above.
    KoinDefinition(module, layerActionFactory) bind app.layer.update.UpdateAction::class
}
