package com.bravatec.android.lib.base.classes

/**
 * Body of an API response that wraps its payload in "response".
 */
data class PojoResponse<out T>(val response: T)
