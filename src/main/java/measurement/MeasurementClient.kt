package measurement

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.InputEvent
import h9.a_2
import h9.b_2

/**
 * The client to access the device's on-device measurement APIs.
 */
internal abstract class MeasurementClient {
    /**
     * Callers must handle null, which is returned when neither version check passes.
     */
    companion object Factory {
        /** Creates a [MeasurementClient] for the available AdServices version, or null. */
        @SuppressLint("NewApi", "ClassVerificationFailure")
        fun createMeasurementClient(context: Context): MeasurementClient? =
            a_2.a.let {
                // Logged before choosing, so the path taken can be traced from logs.
                Log.d("MeasurementManager", "AdServicesInfo.version=${it.a()}")
                // The first matching branch wins: when it.a() is at least 5,
                // SystemMeasurementClient is used even if the it.b() check would also pass.
                when {
                    it.a() >= 5 -> SystemMeasurementClient(context)
                    it.b() >= 9 ->
                        b_2.a.a(context, "MeasurementManager") {
                            CompatMeasurementClient(context)
                        }
                    else -> null
                }
            }
    }

    /**
     * Requests the device to register [attributionSource] as a conversion source.
     *
     * @see MeasurementManager.registerSource
     */
    abstract suspend fun registerSource2(attributionSource: Uri, inputEvent: InputEvent?)

    /**
     * Same as [registerSource2], for every [Uri] of a [SourceRegistrationRequest].
     *
     * @see MeasurementManager.registerSource
     */
    abstract suspend fun registerSourceRequest(request: SourceRegistrationRequest)

    /**
     * Registers the web source described by a [WebSourceRegistrationRequest].
     */
    abstract suspend fun registerWebSource(request: WebSourceRegistrationRequest)

    /**
     * Requests the device to register [trigger] as an event conversion.
     *
     * @see MeasurementManager.registerTrigger
     */
    abstract suspend fun registerTrigger2(trigger: Uri)

    /**
     * Registers the web trigger described by a [WebTriggerRegistrationRequest].
     */
    abstract suspend fun registerWebTrigger(request: WebTriggerRegistrationRequest)

    /**
     * Deletes the registrations described by a [DeletionRequest].
     */
    abstract suspend fun deleteRegistrations(deletionRequest: DeletionRequest)

    /**
     * Fetches the current status of the Measurement API.
     *
     * @see MeasurementManager.getMeasurementApiStatus
     */
    abstract suspend fun getMeasurementApiStatus2(): Int
}
