/*
 * Plain holder for a nullable integer error code, callback string and message.
 */
package net.wellavik.core.core_domain_user.data.entities.webimage

class RemoteWebImageUploadResponse(
    val errorCode: Int?,
    val callback: String?,
    val message: String?
)
