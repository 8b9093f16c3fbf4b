/*
 * Models an optional suggestion block in a vendor response, with every field nullable, including
 * the vendor list reused from RemoteProviderEntity.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

class RemoteSuggestVendorEntity(
    val title: String?,
    val icon: String?,
    val button: Button?,
    val items: List<RemoteProviderEntity.Vendor>?,
    val near: Near?,
) {
    class Button(
        val title: String?,
        val counter: String?,
        val url: String?,
    )

    class Near(
        val title: String?,
        val items: List<NearItem>?,
    )

    /**
     * Has the same three fields as Button but is a separate type.
     */
    class NearItem(
        val title: String?,
        val counter: String?,
        val url: String?,
    )
}
