/*
 * Groups a title with an ordered list of DiscussionType values.
 */
package net.wellavik.launcher.presentation.community.creatediscussion.model

data class DiscussionTypeSelector(
        val title: String,
        val items: List<DiscussionType>
)
