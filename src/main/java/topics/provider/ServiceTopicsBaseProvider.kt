/*
 * Gets the platform topics manager as a system service and keeps both default mappings of
 * TopicsManagerSource unchanged.
 */
package topics.provider

import android.adservices.topics.TopicsManager as PlatformTopicsManager
import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("NewApi", "ClassVerificationFailure")
class ServiceTopicsBaseProvider(context: Context) : TopicsManagerSource(context.getSystemService(PlatformTopicsManager::class.java))
