/*
 * Builds a Koin module that wires the Facebook login managers and, optionally, the Google one.
 * Facebook's callback manager, LoginManager and the shared CallbackManagerImpl are singletons. The
 * per-screen managers are factories that take the Activity as a parameter. The Google manager is
 * registered only when a server client id is passed.
 */
package com.bravatec.android.lib.oauth.di

import android.app.Activity

import com.facebook.login.LoginManager
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.callback.CallbackManagerImpl
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManagerImpl
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManagerImpl

import org.koin.dsl.bind
import org.koin.dsl.module

import com.facebook.CallbackManager as FacebookCallbackManager

fun libOauthModule(
    googleServerClientId: String? = null,
) = module {
    // Facebook
    single { FacebookCallbackManager.Factory.create() } bind FacebookCallbackManager::class
    single { LoginManager.getInstance() } bind LoginManager::class
    single { CallbackManagerImpl() } bind CallbackManager::class
    // Resolving this needs parametersOf(activity), and each call gives a new instance tied to that
    // Activity.
    factory { (activity: Activity) -> FacebookManagerImpl(get(), get(), activity) } bind FacebookManager::class
    // Google
    if (googleServerClientId != null) {
        factory { (activity: Activity) ->
            GoogleManagerImpl(
                googleServerClientId = googleServerClientId,
                callbackManager = get(),
                activity = activity
            )
        } bind GoogleManager::class
    }
}
