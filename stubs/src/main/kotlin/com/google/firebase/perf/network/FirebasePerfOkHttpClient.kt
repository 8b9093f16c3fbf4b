/*
 * Stand-in: Firebase Performance Monitoring's OkHttp wrapper. Performance analytics are not
 * collected here, so each call is made as it is, without a trace.
 */
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

object FirebasePerfOkHttpClient {

    @JvmStatic
    fun execute(call: Call): Response = call.execute()

    @JvmStatic
    fun enqueue(call: Call, callback: Callback) = call.enqueue(callback)
}
