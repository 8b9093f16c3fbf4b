/*
 * Holds an image upload reply; every field is nullable and defaults to null.
 */
package net.wellavik.core.core_domain_user.domain.entities.webimage

class WebImageUploadResponse(
    val errorCode: Int? = null,
    val callback: String? = null,
    val message: String? = null
)
