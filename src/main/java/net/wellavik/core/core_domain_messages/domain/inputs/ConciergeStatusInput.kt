/*
 * Holds three nullable values, a type, an item id and a url.
 */
package net.wellavik.core.core_domain_messages.domain.inputs

class ConciergeStatusInput(val type: String?, val itemId: String?, val url: String?) {
}
