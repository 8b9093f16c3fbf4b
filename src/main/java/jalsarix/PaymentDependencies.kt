/*
 * Supplies payment-related dependencies through companion accessors, and each getter resolves its
 * value anew on every access.
 */
package jalsarix

import android.content.Context
import dispatch.Dispatchers
import app.apiinfo.Logger2
import app.payments.stripe.PaymentConfiguration
import kotlin.coroutines.CoroutineContext

interface PaymentDependencies {
    companion object Providers {
        /**
         * The key is read from the configuration when the lambda runs, not when the provider is
         * made.
         */
        fun getPublishableKeyProvider(context: Context): () -> String {
            return { PaymentConfiguration.getInstance(context).publishableKey }
        }

        val ioContext: CoroutineContext
            get() = Dispatchers.io()

        val analyticsRequestFactory: Logger2
            get() = Logger2.getInstance(false)
    }
}
