/*
 * Value object holding one discussion type's text, URL, color string and tracking value.
 */
package net.wellavik.launcher.presentation.community.creatediscussion.model

public data class DiscussionType(
        public val text: String,
        public val url: String,
        public val color: String,
        public val tracking: String
)
