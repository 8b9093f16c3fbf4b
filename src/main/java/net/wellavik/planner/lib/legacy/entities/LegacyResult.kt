/*
 * Gson-mapped response wrapper holding an optional typed result and an optional LegacyError.
 */
package net.wellavik.planner.lib.legacy.entities

import com.google.gson.annotations.SerializedName

class LegacyResult<T>(
    @SerializedName("result")
    val result: T? = null,
    @SerializedName("error")
    val error: LegacyError? = null
)
