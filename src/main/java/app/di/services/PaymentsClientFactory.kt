/*
 * Abstracts PaymentsClient creation so callers can supply any factory.
 */
package app.di.services

import com.google.android.gms.wallet.PaymentsClient

interface PaymentsClientFactory {
    fun createPaymentsClient(environment: PaymentsEnvironment): PaymentsClient
}
