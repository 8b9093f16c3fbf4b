/*
 * Builds a large Facebook Graph picture URL, treating the receiver as a user id.
 */
package com.bravatec.android.lib.oauth.extensions

import com.facebook.FacebookSdk

val String.facebookAvatarUrl: String
    get() = "https://graph.facebook.com/${FacebookSdk.getGraphApiVersion()}/$this/picture?type=large"
