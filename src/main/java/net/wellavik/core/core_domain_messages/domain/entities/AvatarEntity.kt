/*
 * An avatar with an optional image URL but a required colour and initial.
 */
package net.wellavik.core.core_domain_messages.domain.entities

class AvatarEntity(
    val imageUrl: String? = null,
    val colorHex: String,
    val initial: String,
)
