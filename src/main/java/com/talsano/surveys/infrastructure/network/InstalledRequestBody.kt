/*
 * Serializable request body reporting an install, carrying only the platform.
 */
package com.talsano.surveys.infrastructure.network

import com.talsano.surveys.entities.models.RespondentEvent
import kotlinx.serialization.Serializable

@Serializable
class InstalledRequestBody private constructor(
	val platform: String
) {
	/**
	 * The primary constructor is private, so code builds the body from an Installed event's
	 * platform.
	 */
	constructor(event: RespondentEvent.Installed) : this(event.platform)
}
