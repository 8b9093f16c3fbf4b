/*
 * Computes the app's Facebook key hashes and declares the Facebook login contract: a suspending
 * login yielding an access token, logout, and a profile lookup that can take an explicit token.
 */
package com.bravatec.android.lib.oauth.managers.facebook

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import com.facebook.AccessToken
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import java.security.MessageDigest

interface FacebookManager {

    suspend fun login(): AccessToken?

    fun logout()

    suspend fun getUserInfo(
        accessToken: AccessToken? = null
    ): UserInfo?

    fun getFacebookHashKey(context: Context): List<String> {
        val keyHashList = mutableListOf<String>()
        // Any failure is swallowed, so callers get the hashes gathered so far, possibly none.
        try {
            val info = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )

            // One entry per signing signature; a null signatures array gives an empty list.
            info.signatures?.forEach { signature ->
                val digest = MessageDigest.getInstance("SHA")
                digest.update(signature.toByteArray())

                // Base64.DEFAULT ends each encoded entry with a line break.
                val signatureHashBase64 = Base64.encodeToString(
                    digest.digest(),
                    Base64.DEFAULT
                )

                keyHashList.add(signatureHashBase64)
            }
        } catch (_: Throwable) {
            // Nothing
        }
        return keyHashList
    }
}
