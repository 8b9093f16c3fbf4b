/*
 * Generic wrapper exposing an optional result and error, both starting as null.
 */
package com.bravatec.android.lib.base.classes

open class PojoResultAndError<out T>(){
    val result: T? = null
    val error: Error? = null
}
