package com.salesforce.marketingcloud.sfmcsdk.components

import org.json.JSONObject

/** A part of the SDK core with a name, a state for diagnostics and a lifecycle. */
interface SFMCSdkComponent {
    fun componentName(): String
    fun componentState(): JSONObject
    fun init(): ComponentInitStatus
    fun tearDown()
}
