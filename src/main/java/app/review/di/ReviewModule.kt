/*
 * Builds a Koin module that binds nineteen String values, each under its own qualifier name. Each
 * binding calls a private provider that ignores its scope and parameters and returns a fixed
 * literal. A consumer gets a value by asking Koin for a String with the matching qualifier.
 * Because every definition is a singleton, each literal is produced at most once per Koin
 * application and then reused.
 */
package app.review.di

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Inside module { } the Module is the lambda's receiver, so this hands the module under
 * construction to defineModule. The top-level val is built once, on first access to the file's
 * members.
 */
val reviewModule = module { defineModule(this) }
/**
 * Returns the same module instance on every call, so callers never get a rebuilt or diverging set
 * of definitions.
 */
fun getModule(): Module {
    return reviewModule
}
// Registers each named key as a String singleton.
private fun defineModule(module: Module) {
    // In each definition lambda, this is the Koin Scope doing the resolution and it is the
    // ParametersHolder given at lookup. Both are forwarded only so the providers fit one shape. A
    // consumer must request the qualifier text exactly as written here, or the lookup will not
    // match this definition.
    module.single(named("BottomAlert.appearanceDelayPrefixKey")) { bottomAlertDelayPrefix(this, it) }
    module.single(named("BottomAlert.appearanceClickedPrefixKey")) { bottomAlertClickedPrefix(this, it) }
    module.single(named("BottomAlert.appearanceCloseClickedPrefixKey")) { bottomAlertCloseClickedPrefix(this, it) }
    module.single(named("Chat.botCanBeShownFromBackend")) { chatBotCanBeShownValue(this, it) }
    module.single(named("Parameters.tokenKey")) { tokenValue(this, it) }
    module.single(named("GUID.randomKey")) { randomGuidValue(this, it) }
    module.single(named("Reviews.numSessionsKey")) { numSessionsValue(this, it) }
    module.single(named("Reviews.installOrUpdateDateKey")) { installOrUpdateDateValue(this, it) }
    module.single(named("Reviews.remindMeLaterKey")) { remindMeLaterValue(this, it) }
    module.single(named("Reviews.avoidShowOnCurrentVersionKey")) { avoidShowOnCurrentVersionValue(this, it) }
    module.single(named("Reviews.userHasInteractedWithReviewsOnCurrentVersionKey")) { userInteractedWithReviewsValue(this, it) }
    module.single(named("Reviews.internalReviewSentKey")) { internalReviewSentValue(this, it) }
    module.single(named("Reviews.lastAppVersionKey")) { lastAppVersionValue(this, it) }
    module.single(named("Reviews.reviewDoneKey")) { reviewDoneValue(this, it) }
    module.single(named("Reviews.dontReviewKey")) { dontReviewValue(this, it) }
    module.single(named("Survey.eventSentKey")) { surveyEventSentValue(this, it) }
    module.single(named("UpdateAppLayer.userHasClickedOnUpdateAppAlertKey")) { updateAppAlertAcceptedValue(this, it) }
    module.single(named("UpdateAppLayer.userHasClickedOnCloseAppAlertKey")) { updateAppAlertClosedValue(this, it) }
    module.single(named("Vendors.geoPreferencesIdKey")) { geoPreferencesIdValue(this, it) }
}
/**
 * Each provider has the same (Scope, ParametersHolder) -> String shape and reads neither argument.
 * Parameters passed at lookup therefore never change the result. The three qualifiers ending in
 * PrefixKey map to literals ending in an underscore.
 */
private fun bottomAlertDelayPrefix(scope: Scope, parameters: ParametersHolder): String { return "BOTTOM_ALERT_DELAY_"; }
private fun bottomAlertClickedPrefix(scope: Scope, parameters: ParametersHolder): String { return "BOTTOM_ALERT_CLICKED_"; }
private fun bottomAlertCloseClickedPrefix(scope: Scope, parameters: ParametersHolder): String { return "BOTTOM_ALERT_CLOSE_CLICKED_"; }
private fun chatBotCanBeShownValue(scope: Scope, parameters: ParametersHolder): String { return "CHATBOT_CAN_BE_SHOWN_FROM_BACKEND_LAST_VALUE"; }
private fun tokenValue(scope: Scope, parameters: ParametersHolder): String { return "sharedPreferencesToken"; }
private fun randomGuidValue(scope: Scope, parameters: ParametersHolder): String { return "PREF_RANDOM_GUID"; }
/**
 * Changing any literal changes the String every consumer of that qualifier receives, while the
 * qualifier itself stays the same.
 */
private fun numSessionsValue(scope: Scope, parameters: ParametersHolder): String { return "NUM_SESSIONS_DONE_v2"; }
private fun installOrUpdateDateValue(scope: Scope, parameters: ParametersHolder): String { return "INSTALL_OR_UPDATE_DATE_v2"; }
private fun remindMeLaterValue(scope: Scope, parameters: ParametersHolder): String { return "REMIND_ME_LATER"; }
private fun avoidShowOnCurrentVersionValue(scope: Scope, parameters: ParametersHolder): String { return "AVOID_SHOW_ON_CURRENT_VERSION"; }
private fun userInteractedWithReviewsValue(scope: Scope, parameters: ParametersHolder): String { return "USER_HAS_INTERACTED_WITH_REVIEWS_ON_CURRENT_VERSION"; }
private fun internalReviewSentValue(scope: Scope, parameters: ParametersHolder): String { return "INTERNAL_REVIEW_SENT"; }
private fun lastAppVersionValue(scope: Scope, parameters: ParametersHolder): String { return "LAST_APP_VERSION"; }
private fun reviewDoneValue(scope: Scope, parameters: ParametersHolder): String { return "REVIEW_DONE"; }
private fun dontReviewValue(scope: Scope, parameters: ParametersHolder): String { return "DONT_REVIEW"; }
/**
 * The qualifier wording and the literal differ here, so a search by one will not find the other.
 */
private fun surveyEventSentValue(scope: Scope, parameters: ParametersHolder): String { return "talsanoEventHasBeenSent"; }
private fun updateAppAlertAcceptedValue(scope: Scope, parameters: ParametersHolder): String { return "USER_HAS_CLICKED_ON_UPDATE_APP_ALERT"; }
private fun updateAppAlertClosedValue(scope: Scope, parameters: ParametersHolder): String { return "USER_HAS_CLICKED_ON_CLOSE_APP_ALERT"; }
/**
 * This is the last of the nineteen providers, and each one pairs with exactly one registration in
 * defineModule.
 */
private fun geoPreferencesIdValue(scope: Scope, parameters: ParametersHolder): String { return "PREFERENCE_KEY_GEO_PREFERENCES_ID"; }
