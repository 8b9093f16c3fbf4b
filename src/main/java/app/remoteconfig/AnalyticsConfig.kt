package app.remoteconfig

import android.content.Context
import common.ValueHolder

class AnalyticsConfig(
    private val context: Context,
    private val prodApi: String,
    private val defaultValues: ValueHolder<AppConfig>,
    val trackingLogFragmentName: String?
) {

    fun reset() {
    }

    fun flush() {
    }
}
