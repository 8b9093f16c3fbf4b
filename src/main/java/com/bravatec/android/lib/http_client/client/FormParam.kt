package com.bravatec.android.lib.http_client.client

/**
 * One field of a form-encoded request body.
 */
data class FormParam(
    val name: String,
    val value: String
)
