/*
 * Converts a parameter bag into a JSON object by looking up a writer for each value's runtime
 * class and letting it put the value under its key. Null bags give null, and null values are
 * skipped. Values of any class without a writer raise an exception. JSON arrays have a writer only
 * so that they fail with their own message.
 */
package app.sharing

import org.json.JSONArray
import org.json.JSONObject
import params.ParameterBag

object BundleJsonConverter {

    interface JsonValueWriter {
        fun writeValue(json: JSONObject, key: String, value: Any?)
    }

    val converters: HashMap<Class<*>, JsonValueWriter>

    init {
        converters = hashMapOf(
            String::class.java to object : JsonValueWriter {
                override fun writeValue(json: JSONObject, key: String, value: Any?) {
                    json.put(key, value)
                }
            },
            Array<String>::class.java to object : JsonValueWriter {
                override fun writeValue(json: JSONObject, key: String, value: Any?) {
                    val jsonArray = JSONArray()
                    for (arrayValue in (value as Array<String?>)) {
                        jsonArray.put(arrayValue)
                    }
                    json.put(key, jsonArray)
                }
            },
            JSONArray::class.java to object : JsonValueWriter {
                override fun writeValue(json: JSONObject, key: String, value: Any?) {
                    throw IllegalArgumentException("JSONArray's are not supported in bundles.")
                }
            }

        )
    }

    @JvmStatic
    fun toJson(arguments: ParameterBag?): JSONObject? {
        return if (arguments == null) {
            null
        } else {
            val json = JSONObject()
            for (key in arguments.keySet()) {
                val value = arguments.get(key) ?: continue
                // The match is on the exact class. For example, an Object[] holding only strings
                // finds no writer, because only String[] is registered.
                val writer = converters[value.javaClass]
                    ?: throw IllegalArgumentException("Unsupported type: ${value.javaClass}")
                writer.writeValue(json, key, value)
            }
            json
        }

    }
}
