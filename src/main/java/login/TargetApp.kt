/*
 * Names the target app by a lower-case key. toString returns that key, and fromString maps it back
 * with a case-sensitive match, so "Instagram" resolves to FACEBOOK.
 */
package login

enum class TargetApp(private val targetApp: String) {
    FACEBOOK("facebook"),
    INSTAGRAM("instagram");

    override fun toString(): String {
        return targetApp
    }

    companion object {
        // Falls back to FACEBOOK when no entry matches
        fun fromString(stringValue: String?): TargetApp {
            for (targetApp in values()) {
                if (targetApp.toString() == stringValue) {
                    return targetApp
                }
            }
            return FACEBOOK
        }
    }
}
