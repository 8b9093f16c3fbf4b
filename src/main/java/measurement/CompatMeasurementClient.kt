package measurement

import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.content.Context

/** Implementation of [MeasurementClient] backed by [MeasurementManager.get].  */
@SuppressLint("NewApi", "ClassVerificationFailure")
internal class CompatMeasurementClient(context: Context) :
    MeasurementClientImpl(MeasurementManager.get(context))
