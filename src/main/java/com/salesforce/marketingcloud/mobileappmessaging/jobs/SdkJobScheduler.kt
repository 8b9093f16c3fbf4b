package com.salesforce.marketingcloud.mobileappmessaging.jobs

import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobIdentifier

/**
 * Scheduler for dispatching jobs related to Mobile App Messaging API operations.
 */
interface SdkJobScheduler {

    /**
     * Schedule a registration job.
     *
     * @param registrationData Optional data to pass with the registration job.
     */
    fun scheduleRegistration(registrationData: Map<String, Any?> = emptyMap()): JobIdentifier?

    /**
     * Schedule an engagement job.
     *
     * @param engagementData Optional data to pass with the engagement job.
     */
    fun scheduleEngagement(engagementData: Map<String, Any?> = emptyMap()): JobIdentifier?

    /**
     * Schedule a billing job.
     *
     * @param billingData Optional data to pass with the billing job.
     */
    fun scheduleBilling(billingData: Map<String, Any?> = emptyMap()): JobIdentifier?
}
