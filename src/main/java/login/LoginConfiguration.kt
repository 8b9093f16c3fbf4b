/*
 * Holds login settings that are checked when the object is built. If the nonce or the code
 * verifier fails validation, require throws IllegalArgumentException. Permissions are kept as a
 * read-only copy that always contains "openid".
 */
package login

import java.util.Collections
import java.util.HashSet
import java.util.UUID

class LoginConfiguration(
    permissions: Collection<String>?,
    nonce: String,
    codeVerifier: String,
) {
    val permissions: Set<String>
    val nonce: String
    val codeVerifier: String

    /**
     * A UUID nonce is never empty and has no spaces, so it passes the nonce check.
     */
    constructor(
        permissions: Collection<String>?,
        nonce: String = UUID.randomUUID().toString(),
    ) : this(permissions, nonce, CodeVerifier.generate())

    init {
        require(!(!NonceValidator.isValidNonce(nonce) || !CodeVerifier.isValid(codeVerifier)))

        val tempPermissions: MutableSet<String> = when {
            // Copying into a HashSet drops duplicates, and null gives an empty set.
            permissions != null -> HashSet(permissions)
            else -> HashSet()
        }

        // "openid" is always part of the permissions
        tempPermissions.add("openid")

        this.permissions = Collections.unmodifiableSet(tempPermissions)
        this.nonce = nonce
        this.codeVerifier = codeVerifier
    }

    companion object
}
