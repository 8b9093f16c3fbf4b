/*
 * Builds a Koin module for the update-app feature, declaring each component by hand with
 * BeanDefinition and InstanceFactory objects rather than DSL helpers. UpdateAppPolicyImpl and
 * UpdateRecommendationStore are singletons. The store is built from UpdateAppPolicy and exposed as
 * AppUpdater. The five remaining definitions are factories, and each one receives that single
 * AppUpdater instance, so all of them work against the same store.
 */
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
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.dsl.bind

/**
 * The Lazy version is handed to the policy unevaluated; module(false) leaves the singletons to be
 * created on first request rather than at start.
 */
fun updateAppModule(preferencesName: String, updateRecommendationAlertVersion: Lazy<String>): Module =
    module(false) {
        declareUpdateAppDefinitions(preferencesName, updateRecommendationAlertVersion, this)
    }

@OptIn(KoinInternalApi::class)
private fun declareUpdateAppDefinitions(preferencesName: String, updateRecommendationAlertVersion: Lazy<String>, module: Module) {
    // Resolution fails unless PreferencesProvider and two String definitions with these exact
    // qualifiers exist in the Koin graph.
    val policyDefinition: Scope.(ParametersHolder) -> UpdateAppPolicyImpl = {
        UpdateAppPolicyImpl(
            preferencesProvider = get(PreferencesProvider::class, null, null),
            preferencesName = preferencesName,
            updateRecommendationAlertVersion = updateRecommendationAlertVersion,
            userHasClickedOnUpdateAppAlertKey = get(String::class, named("UpdateAppLayer.userHasClickedOnUpdateAppAlertKey"), null),
            userHasClickedOnCloseAppAlertKey = get(String::class, named("UpdateAppLayer.userHasClickedOnCloseAppAlertKey"), null)
        )
    }
    // SingleInstanceFactory creates the policy on the first get and returns that instance
    // afterwards; the _root_ qualifier places it in the root scope.
    val policyFactory = SingleInstanceFactory(
        BeanDefinition(named("_root_"), UpdateAppPolicyImpl::class, null, policyDefinition, Kind.Singleton, emptyList())
    )
    // Indexing registers the primary class; bind then adds UpdateAppPolicy as a secondary type, so
    // the store's get(UpdateAppPolicy::class) finds this same singleton.
    module.indexPrimaryType(policyFactory)
    KoinDefinition(module, policyFactory) bind UpdateAppPolicy::class

    val storeDefinition: Scope.(ParametersHolder) -> UpdateRecommendationStore = {
        UpdateRecommendationStore(updateAppPolicy = get(UpdateAppPolicy::class, null, null))
    }
    val storeFactory = SingleInstanceFactory(
        BeanDefinition(named("_root_"), UpdateRecommendationStore::class, null, storeDefinition, Kind.Singleton, emptyList())
    )
    module.indexPrimaryType(storeFactory)
    // Every factory below resolves this AppUpdater binding, so they all share this store.
    KoinDefinition(module, storeFactory) bind AppUpdater::class
    // --- UPDATE APP FLOW ---
    val hasToShowDefinition: Scope.(ParametersHolder) -> HasToShowAppLayerUseCaseImpl = {
        HasToShowAppLayerUseCaseImpl(appUpdater = get(AppUpdater::class, null, null))
    }
    // FactoryInstanceFactory runs the definition on every get, so each request gets a new use case
    // over the shared AppUpdater.
    val hasToShowFactory = FactoryInstanceFactory(
        BeanDefinition(named("_root_"), HasToShowAppLayerUseCaseImpl::class, null, hasToShowDefinition, Kind.Factory, emptyList())
    )
    module.indexPrimaryType(hasToShowFactory)
    KoinDefinition(module, hasToShowFactory) bind HasToShowAppLayerUseCase::class

    // Like the other factories, it takes AppUpdater under the parameter name
    // updateAppLayerRepository.
    val layerTaskDefinition: Scope.(ParametersHolder) -> UpdateAppLayerTaskImpl = {
        UpdateAppLayerTaskImpl(updateAppLayerRepository = get(AppUpdater::class, null, null))
    }
    val layerTaskFactory = FactoryInstanceFactory(
        BeanDefinition(named("_root_"), UpdateAppLayerTaskImpl::class, null, layerTaskDefinition, Kind.Factory, emptyList())
    )
    module.indexPrimaryType(layerTaskFactory)
    KoinDefinition(module, layerTaskFactory) bind UpdateAppLayerTask::class

    // AppLayerUpdateAction is bound to app.update2.UpdateAction, which is distinct from the
    // app.layer.update UpdateAction bound at the end.
    val appLayerActionDefinition: Scope.(ParametersHolder) -> AppLayerUpdateAction = {
        AppLayerUpdateAction(updateAppLayerRepository = get(AppUpdater::class, null, null))
    }
    val appLayerActionFactory = FactoryInstanceFactory(
        BeanDefinition(named("_root_"), AppLayerUpdateAction::class, null, appLayerActionDefinition, Kind.Factory, emptyList())
    )
    module.indexPrimaryType(appLayerActionFactory)
    KoinDefinition(module, appLayerActionFactory) bind UpdateAction::class

    // Version checking reads from the same AppUpdater store as the layer task and the actions.
    val versionCheckerDefinition: Scope.(ParametersHolder) -> UpdateVersionCheckerImpl = {
        UpdateVersionCheckerImpl(updateAppLayerRepository = get(AppUpdater::class, null, null))
    }
    val versionCheckerFactory = FactoryInstanceFactory(
        BeanDefinition(named("_root_"), UpdateVersionCheckerImpl::class, null, versionCheckerDefinition, Kind.Factory, emptyList())
    )
    module.indexPrimaryType(versionCheckerFactory)
    KoinDefinition(module, versionCheckerFactory) bind UpdateVersionChecker::class

    val layerActionDefinition: Scope.(ParametersHolder) -> UpdateAppLayerAction = {
        UpdateAppLayerAction(updateAppLayerRepository = get(AppUpdater::class, null, null))
    }
    val layerActionFactory = FactoryInstanceFactory(
        BeanDefinition(named("_root_"), UpdateAppLayerAction::class, null, layerActionDefinition, Kind.Factory, emptyList())
    )
    module.indexPrimaryType(layerActionFactory)
    // Fully qualified because the imported UpdateAction name refers to the app.update2 interface.
    KoinDefinition(module, layerActionFactory) bind app.layer.update.UpdateAction::class
}
