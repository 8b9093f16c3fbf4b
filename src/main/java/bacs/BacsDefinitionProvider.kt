/*
 * Hands out one shared factory whose getLauncherFactory always returns g_2; Default and instance
 * refer to the same object.
 */
package bacs

import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationLauncherFactory
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.g_2

interface BacsDefinitionProvider {
    class BacsDefinitionProviderFactory internal constructor(){
        fun getLauncherFactory(): BacsMandateConfirmationLauncherFactory {
            return g_2
        }

        companion object {
            val instance = BacsDefinitionProviderFactory()
        }
    }

    companion object {
        val Default = BacsDefinitionProviderFactory.instance
    }
}
