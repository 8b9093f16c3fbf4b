package net.wellavik.core.core_domain_user.data.entities.userprofile

/**
 * updated is nullable, so a missing flag must not be taken as a successful update.
 */
class RemoteUserProfileUpdatedResponse(
    val updated: Boolean?
) : RemoteErrorResponse()
