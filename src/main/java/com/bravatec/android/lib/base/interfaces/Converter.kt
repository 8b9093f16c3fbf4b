/*
 * Converts objects between types by round-tripping them through Gson JSON, and serializes values
 * to and from raw JSON strings and trees. The Result overload hands each success value to the
 * object conversion and turns any exception into a Failure, so callers of that overload never see
 * a throw.
 */
package com.bravatec.android.lib.base.interfaces

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonNull
import com.google.gson.JsonSyntaxException
import kotlin.reflect.KClass

interface Converter {

    /**
     * Getter, not a stored field: each access builds a new Gson instance.
     */
    private val gson: Gson get() = Gson()

    // Serializes the input and parses it back as the requested output type
    @Throws(Exception::class)
    fun <Input : Any, Output : Any> Input.convert(type: KClass<Output>): Output {
        // Parsing as JsonObject means the receiver must serialize to a JSON object; a primitive,
        // string or array receiver makes this throw.
        val jsonElement = Gson().let { it.fromJson(it.toJson(this), JsonObject::class.java) }

        val gson = GsonBuilder().create()
        val jsonRaw = gson.toJson(jsonElement)

        // The tree is first read back as the receiver's own runtime class, so JSON fields that
        // class cannot hold are dropped before the target type is filled.
        val gsonElement = gson.fromJson(jsonRaw, this.javaClass)

        return gson.fromJson(gson.toJson(gsonElement), type.java)
    }

    @Throws(Exception::class)
    fun <T : Any> String.convertFromJsonRaw(type: KClass<T>): T = gson.fromJson(this, type.java)
    val Any.convertToJsonRaw: String get() = gson.toJson(this)
    val Any.toJsonElement: JsonElement?
        get() {
            return when (val jsonElement = gson.toJsonTree(this)) {
                is JsonNull -> null
                else -> jsonElement
            }
        }

    /**
     * Only JsonSyntaxException becomes null; other Gson exceptions still propagate to the caller.
     */
    fun <T : Any> JsonElement.jsonTo(type: KClass<T>): T? {
        return try {
            gson.fromJson(this, type.java)
        } catch (exception: JsonSyntaxException) {
            null
        }
    }

    fun <Input : Any, Output : Any> Result<Input, CustomError>.convert(type: KClass<Output>): Result<Output, CustomError> =
        when (this) {
            is Failure -> this
            is Success -> try {
                val model: Output = value.convert(type)
                Success(model)
            } catch (exception: Exception) {
                Failure(Unexpected(cause = exception))
            }
        }
}
