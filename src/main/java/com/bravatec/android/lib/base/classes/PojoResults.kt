package com.bravatec.android.lib.base.classes

/**
 * Body of an API response that wraps its payload in "results".
 */
data class PojoResults<out T>(val results: T)
