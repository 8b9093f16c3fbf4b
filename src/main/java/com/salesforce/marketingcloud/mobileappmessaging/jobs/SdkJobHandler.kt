package com.salesforce.marketingcloud.mobileappmessaging.jobs

import androidx.annotation.Keep

import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobConfig
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobResult

@Keep
abstract class SdkJobHandler() {

    /**
     * This method operates as a background job that is operated by the corresponding job
     * when it is called.
     *
     * @param sdk The concrete instance of [SFMCSdk].
     * @param jobConfig The [JobConfig] holding both the job task information and
     * any extras (extras [Bundle]) that have been associated with it.
     * @return [JobResult] indicating the job outcome.
     */
    abstract fun processJob(sdk: SFMCSdk, jobConfig: JobConfig) : JobResult
}
