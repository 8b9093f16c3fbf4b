/*
 * Declares the targeting setup, user id, consent and logout calls; because it is a KoinComponent,
 * init takes its kalues provider from Koin by default.
 */
package app.billing

import android.content.Context
import net.wellavik.planner.cpp.SfmcKaluesProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

interface TargetingService : KoinComponent {
    fun init(
        appContext: Context,
        isTargetingConsented: Boolean,
        kaluesProvider: SfmcKaluesProvider = get()
    )

    fun setUserId(userId: String)

    fun setTargetingConsent(isTargetingConsented: Boolean)

    fun logout()
}
