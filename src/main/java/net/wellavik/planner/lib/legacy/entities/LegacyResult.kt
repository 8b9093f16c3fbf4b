package net.wellavik.planner.lib.legacy.entities

import json.FieldAlias

/**
 * Neither field is guaranteed; result and error may both be null.
 */
class LegacyResult<T>(
    @FieldAlias("result")
    val result: T? = null,
    @FieldAlias("error")
    val error: LegacyError? = null
)
