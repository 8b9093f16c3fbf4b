package com.salesforce.marketingcloud.sfmcsdk.components.encryption

import android.content.Context
import android.util.Base64
import androidx.core.content.edit
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the SDK's stored values with AES-GCM under a key of its own per [alias]. The key is made
 * on first use and kept in the app's private preferences.
 */
class EncryptionManager(context: Context, private val alias: String) {

    val encryptionKey: SecretKey = loadOrCreateKey(context.applicationContext)

    /** Base64 of a fresh IV followed by the ciphertext. */
    fun encrypt(value: String): String = encrypt(encryptionKey, value)

    /** The clear text of [value], or null when it was not made with this key. */
    fun decrypt(value: String): String? = decrypt(encryptionKey, value)

    private fun loadOrCreateKey(context: Context): SecretKey {
        val preferences = context.getSharedPreferences(KEYS_PREFS, Context.MODE_PRIVATE)
        synchronized(EncryptionManager::class.java) {
            preferences.getString(alias, null)?.let {
                return SecretKeySpec(Base64.decode(it, Base64.NO_WRAP), "AES")
            }
            val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
            preferences.edit(commit = true) { putString(alias, Base64.encodeToString(key.encoded, Base64.NO_WRAP)) }
            return key
        }
    }

    companion object {
        private const val KEYS_PREFS = "sfmc_encryption_keys"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val IV_SIZE = 12

        internal fun encrypt(key: SecretKey, value: String): String {
            val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv)) }
            return Base64.encodeToString(iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        }

        internal fun decrypt(key: SecretKey, value: String): String? = try {
            val bytes = Base64.decode(value, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION).apply {
                init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, IV_SIZE))
            }
            String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }
}
