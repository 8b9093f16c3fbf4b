package app.facebook.token

import ce.l0_2
import com.facebook.a_2
import com.facebook.g_2
import java.io.ObjectStreamException
import java.io.Serializable

class AccessTokenHolder(accessTokenString: String?, applicationId: String) : Serializable {
    /**
     *
     * Returns the token that identifies the access token.
     *
     * @return A String representation of the access token.
     */
    val accessTokenString = if (l0_2.e0(accessTokenString)) null else accessTokenString

    /**
     *
     * Returns the identifier of the application this access token belongs to.
     *
     * @return A String representation of the application identifier.
     */
    val applicationId: String

    constructor(accessToken: a_2) : this(accessToken.n(), applicationId = g_2.m())

    /**
     * Serialization writes an AccessTokenProxy instead of this object. Its readResolve rebuilds
     * the holder through the constructor, so the token check runs again on read.
     */
    @Throws(ObjectStreamException::class)
    private fun writeReplace(): Any = AccessTokenProxy(accessTokenString, applicationId)

    override fun equals(other: Any?): Boolean {
        if (other !is AccessTokenHolder) {
            return false
        }
        return (
            l0_2.e(other.accessTokenString, accessTokenString) &&
                l0_2.e(other.applicationId, applicationId)
            )
    }

    /**
     * A null token contributes 0. The two field hashes are combined with xor.
     */
    override fun hashCode(): Int {
        val hashAccessTokenString = accessTokenString?.hashCode() ?: 0
        val hashApplicationId = applicationId.hashCode()
        return hashAccessTokenString xor hashApplicationId
    }

    private class AccessTokenProxy(private val accessTokenString: String?, private val applicationId: String) :
        Serializable {
        @Throws(ObjectStreamException::class)
        private fun readResolve(): Any = AccessTokenHolder(accessTokenString, applicationId)

        companion object
    }

    init {
        this.applicationId = applicationId
    }

    companion object
}
