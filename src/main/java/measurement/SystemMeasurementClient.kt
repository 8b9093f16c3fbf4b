package measurement

import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.content.Context

/** Implementation of [MeasurementClient] using the AdServices APIs.  */
@SuppressLint("NewApi", "ClassVerificationFailure")
internal class SystemMeasurementClient(
    context: Context
) : MeasurementClientImpl(context.getSystemService(MeasurementManager::class.java))
