package json.models

import org.json.JSONArray
import org.json.JSONObject
import model.ModelBase

interface ModelParser<ModelType : ModelBase> {

    /**
     * Parse a JSONObject into a model object and return it
     *
     * @param json The json object
     * @return An object in [ModelType], or null
     */
    fun parse(json: JSONObject): ModelType?


    companion object JsonHelpers {

        /**
         * Transforms the contents of a [JSONArray] into a [List] of [String]
         *
         * @param jsonArray the json array to be parsed
         * @return The list with the contents of the json array
         */

        fun toStringList(jsonArray: JSONArray?): List<String> {
            // A null array yields an empty list, so callers never get null; elements keep their
            // array order, read by index from 0 to length - 1.
            return if (jsonArray != null) {
                (0 until jsonArray.length()).map {
                    jsonArray.getString(it)
                }
            } else {
                emptyList()
            }
        }
    }

}
