/*
 * Gives fixed strings for a notification channel's ID and name, plus a random four-digit code.
 */
package net.wellavik.launcher.utils

import java.util.Random

object UsersChannelUtils {
    /**
     * Always yields "Users Channel ID uS".
     */
    fun getUsersChannelId(): String {
        return try {
            var name = "Users Channel ID"
            name += " uS"
            name
        } catch (e: Exception) {
            "Users Channel ID"
        }
    }

    fun getUsersChannelName(): String {
        return try {
            var name = "Users Channel"
            name += " uS"
            name
        } catch (e: Exception) {
            "Users Channel"
        }
    }

    /**
     * nextInt(8999) gives 0 to 8998, so the result runs from 1000 to 9998.
     */
    fun randomCode(): Int {
        return (Random().nextInt(8999) + 1000)
    }
}
