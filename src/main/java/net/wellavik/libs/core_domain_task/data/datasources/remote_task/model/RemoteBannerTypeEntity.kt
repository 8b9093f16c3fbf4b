/*
 * Sealed hierarchy of banner variants as received from remote data, each subtype holding the
 * fields of one kind of banner. The @field:SerializedName annotations go on the backing fields so
 * Gson reads the renamed JSON keys, while unannotated properties use their own names as keys.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import com.google.gson.annotations.SerializedName
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteImageOrButtonEntity

/**
 * Because the class is sealed, a when over it can cover all five variants without an else branch.
 */
sealed class RemoteBannerTypeEntity {

     data class Website(
        @field:SerializedName("image") val imageUrl: String?,
        val title: String?,
        val button: RemoteImageOrButtonEntity?
    ) : RemoteBannerTypeEntity()

     /**
      * The subtitle property is the only one in this hierarchy declared non-nullable.
      */
     data class Accommodation(
        val title: String?,
        val subtitle: String,
        val zipCode: String?,
        val checkIn: Long?,
        val checkOut: Long?,
        val button: RemoteImageOrButtonEntity?
    ) : RemoteBannerTypeEntity()

     data class Button(
         val title: String?,
         val url: String?,
    ) : RemoteBannerTypeEntity()

     data class Generic(
         val title: String?,
         val subtitle: String?,
         val image: RemoteImageOrButtonEntity?,
         val button: RemoteImageOrButtonEntity?,
         val subtitleImage: String?
    ) : RemoteBannerTypeEntity()

     /**
      * The JSON key items fills deals, and inside each Item the keys id and image fill dealId and
      * imageUrl.
      */
     data class Deals(
         val title: String?,
         val subtitle: String?,
         val link: RemoteImageOrButtonEntity?,
         @field:SerializedName("items") val deals: List<Item>?
    ) : RemoteBannerTypeEntity() {
         data class Item(
             @field:SerializedName("id") val dealId: Int?,
             val title: String?,
             val description: String?,
             @field:SerializedName("image") val imageUrl: String?
         )
    }
}
