/*
 * Groups a suggestion block: title, icon, a Button, a vendor list and a Near section of titled
 * entries. Every field is nullable, so readers must null-check each level.
 */
package net.wellavik.core.core_domain_vendor.domain.entities

class SuggestVendorEntity (
    val title: String?,
    val icon: String?,
    val button: Button?,
    val items: List<ProviderEntity.Vendor>?,
    val near: Near?
) {

    class Button (
        val title: String?,
        val counter: String?,
        val url: String?
    )

    class Near (
        val title: String?,
        val items: List<NearItem>?
    )

    /**
     * NearItem has the same three fields as Button but is a separate type.
     */
    class NearItem (
        val title: String?,
        val counter: String?,
        val url: String?
    )
}
