/*
 * Registers a Comscore publisher client and starts Analytics at construction, keeping the consent
 * flag in a persistent label. Events passed to track are dropped.
 */
package tracking

import android.content.Context
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.bravatec.android.lib.base.extensions.toInt
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import java.io.Serializable

class ComscoreTracking(
    context: Context,
    private val publisherId: String,
    trackOnInit: Boolean
) : TrackingLibrary {

    init {
        val configuration = PublisherConfiguration.Builder()
            .publisherId(publisherId)
            .build()

        Analytics.getConfiguration().apply {
            addClient(configuration)
            enableImplementationValidationMode()
            // The label holds trackOnInit.toInt as a string, and changePrivacyConsent rewrites the
            // same key for this publisher.
            setPersistentLabel(
                "cs_ucfr",
                trackOnInit.toInt.toString()
            )
        }
        // Starting comes last, so the client and label are already configured.
        Analytics.start(context)
    }

    override fun changePrivacyConsent(consent: Boolean) {
        Analytics.getConfiguration().getPublisherConfiguration(publisherId)
            .setPersistentLabel("cs_ucfr", consent.toInt.toString())
        Analytics.notifyHiddenEvent()
    }

    override fun track(event: String, parameters: Map<String, Serializable>?) {
        // Events are not forwarded to Comscore
    }
}
