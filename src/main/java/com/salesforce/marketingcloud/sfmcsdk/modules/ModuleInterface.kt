package com.salesforce.marketingcloud.sfmcsdk.modules

import android.content.Context
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobConfig
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobResult
import org.json.JSONObject

/** A module of the SDK once it is initialized: its state and the jobs it performs. */
interface ModuleInterface {
    fun getState(): JSONObject
    fun onPerformJob(sdk: SFMCSdk, jobConfig: JobConfig): JobResult
}

/** Told once a module's initialization ends: the module, or null when it failed. */
fun interface ModuleReadyListener {
    fun ready(module: ModuleInterface?)
}

/**
 * A module's configuration: it initializes its module ([init]) and lets it deliver its queued
 * requests once the whole SDK is ready ([notifyReady]). [moduleIdentifier] routes the module's jobs.
 */
abstract class ModuleConfig {
    abstract val moduleApplicationId: String
    abstract val moduleIdentifier: String
    abstract fun init(context: Context, components: SFMCSdkComponents, listener: ModuleReadyListener)
    abstract fun notifyReady()
}
