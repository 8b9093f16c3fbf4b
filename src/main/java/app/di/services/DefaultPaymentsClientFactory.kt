/*
 * Builds Google Pay PaymentsClient instances for the held Context, using the wallet environment
 * taken from the requested PaymentsEnvironment.
 */
package app.di.services

import android.content.Context
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet

class DefaultPaymentsClientFactory(
    private val context: Context
) : PaymentsClientFactory {

    override fun createPaymentsClient(environment: PaymentsEnvironment): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(environment.walletEnvironment)
            .build()
        // A new client is created on every call; nothing is cached.
        return Wallet.getPaymentsClient(context, walletOptions)
    }
}
