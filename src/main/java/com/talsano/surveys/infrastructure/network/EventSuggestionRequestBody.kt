/*
 * Serializable request body for an event suggestion, holding a type, a name and a list of property
 * strings.
 */
package com.talsano.surveys.infrastructure.network

import kotlinx.serialization.Serializable

@Serializable
class EventSuggestionRequestBody private constructor(
	val type: String,
	val name: String,
	val properties: List<String>
) {
	/**
	 * The primary constructor is private, so callers give only name and properties and this sets
	 * type to "mobile".
	 */
	constructor(name: String, properties: List<String>) : this(
		type = "mobile",
		name = name,
		properties = properties
	)
}
