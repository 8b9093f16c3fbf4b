/*
 * Holds an attachment's id, title and url, each null unless supplied.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

class RemoteAttachmentEntity(val id: String? = null,
                             val title: String? = null,
                             val url: String? = null)
