/*
 * Generic wrapper exposing an optional response and error, both starting as null.
 */
package com.bravatec.android.lib.base.classes

open class PojoResponseAndError<out T>(){
    val response: T? = null
    val error: Error? = null
}
