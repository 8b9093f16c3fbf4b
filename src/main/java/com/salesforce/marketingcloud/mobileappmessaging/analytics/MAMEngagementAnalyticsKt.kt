/*
 * Names the engagement analytics job and the keys for its extras.
 */
package com.salesforce.marketingcloud.mobileappmessaging.analytics

private const val JOB_ID = "engagement_analytics"
private const val KEY_EXTRAS_BATCH_SIZE = "batch_size"
private const val KEY_EXTRAS_REQUEST_NAME = "request_name"
