/*
 * Stand-in: Firebase Performance Monitoring's URLConnection wrapper. Performance analytics are
 * not collected here, so the connection is given back as it is.
 */
package com.google.firebase.perf.network

import java.net.URLConnection

object FirebasePerfUrlConnection {

    @JvmStatic
    fun instrument(connection: URLConnection): URLConnection = connection
}
