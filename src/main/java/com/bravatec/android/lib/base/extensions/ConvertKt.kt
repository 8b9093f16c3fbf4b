package com.bravatec.android.lib.base.extensions

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlin.reflect.KClass

/**
 * Return the object of type [O] conversion of a object [I]
 *
 * @return [O] object cast
 */
@Suppress
@Throws(Exception::class)
inline fun <reified I : Any, O : Any> I.convert(type: KClass<O>): O {
    // First pass serializes the receiver and reads it back as a generic JsonObject tree.
    return with(Gson()) {
        fromJson(
            toJson(this@convert),
            JsonObject::class.java
        )
    }.run {
        // Round-trips the tree through the receiver's runtime class before reading it as type, so
        // only fields that class maps survive. Gson errors propagate to the caller.
        with(GsonBuilder().create()) {
            fromJson(
                this.toJson(
                    this.fromJson(this.toJson(this@run), this@convert::class.java)
                ),
                type.java
            )
        }
    }
}
/**
 * Return the object of type [O] conversion of a object [I]
 *
 * @return [O] object cast
 */
@Suppress
@Throws(Exception::class)
inline fun <reified I, reified O : Any> I.convertArray(type: KClass<O>): O {
    return with(Gson()) {
        // A String receiver is parsed as JSON text first; otherwise Gson would serialize it as a
        // quoted string literal instead of its content.
        if (this@convertArray is String) {
            fromJson(
                this.toJson(
                    (JsonParser.parseString(this@convertArray))
                ),
                type.java
            )
        } else {
            // Non-String receivers are serialized directly and read back as type.
            fromJson(
                this.toJson(this@convertArray),
                type.java
            )
        }
    }
}
