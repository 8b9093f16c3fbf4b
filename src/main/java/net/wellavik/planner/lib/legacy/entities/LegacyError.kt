package net.wellavik.planner.lib.legacy.entities

import json.FieldAlias

/**
 * Both fields have defaults, so a payload missing them yields code 0 and null message.
 */
class LegacyError(
    @FieldAlias("code")
    val code: Int = 0,
    @FieldAlias("message")
    val message: String? = null
)
