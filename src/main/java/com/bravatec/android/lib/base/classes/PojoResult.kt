package com.bravatec.android.lib.base.classes

/**
 * Body of an API response that wraps its payload in "result".
 */
data class PojoResult<out T>(val result: T)
