/*
 * Wraps a profile update result as one nullable updated flag.
 */
package net.wellavik.core.core_domain_user.data.entities.userprofile

import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteResponse

/**
 * Extends RemoteResponse and inherits whatever it declares.
 */
class RemoteUserProfileUpdatedResponse(
    val updated: Boolean?
) : RemoteResponse()
