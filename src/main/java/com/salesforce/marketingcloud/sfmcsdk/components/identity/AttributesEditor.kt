/*
 * Forwards each attribute edit straight to the shared Identity.Builder and keeps no state itself,
 * so any change made here is a change to that builder.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.identity

/** Editor for modifying identity attributes. */
@IdentityMarker
class AttributesEditor(internal val builder: Identity.Builder) {

    fun putAll(from: Map<String, String>) {
        builder.putAllAttributes(from)
    }

    fun set(from: Map<String, String>) {
        builder.setAttributes(from)
    }

    /**
     * Makes the same builder call as put, and both accept a null value.
     */
    fun set(key: String, value: String?) {
        builder.putAttribute(key, value)
    }

    fun put(key: String, value: String?) {
        builder.putAttribute(key, value)
    }

    /**
     * Supports the `editor += key to value` form for a single non-null pair.
     */
    operator fun plusAssign(entry: Pair<String, String>) {
        builder.putAttribute(entry.first, entry.second)
    }

    fun clearAll() {
        builder.clearAllAttributes()
    }

    fun clear(key: String) {
        builder.clearAttribute(key)
    }

    fun clear(vararg keys: String) {
        builder.clearAttributes(*keys)
    }

    fun clear(keys: List<String>) {
        builder.clearAttributes(keys)
    }
}
