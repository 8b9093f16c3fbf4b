/*
 * Carries one hired vendor's display fields and an optional analytics event across Android process
 * boundaries by flattening them into a Parcel. writeToParcel and createFromParcel must handle the
 * same fields in the same order: four strings, then the event as a Serializable.
 */
package net.wellavik.launcher.presentation.vendorreviewslayer.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

@Keep
class VendorReviewsLayerHiredVendor(
	val name: String?,
	val image: String?,
	val categoryName: String?,
	val url: String?,
	val tracking: GoogleAnalyticsEvent?,
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(name)
		dest.writeString(image)
		dest.writeString(categoryName)
		dest.writeString(url)
		dest.writeSerializable(tracking)
	}

	companion object CREATOR : Parcelable.Creator<VendorReviewsLayerHiredVendor> {
		override fun createFromParcel(parcel: Parcel): VendorReviewsLayerHiredVendor {
			// Reads back in exactly the write order; a null event written as Serializable comes
			// back as null through the nullable cast.
			return VendorReviewsLayerHiredVendor(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readSerializable() as GoogleAnalyticsEvent?,
			)
		}

		override fun newArray(size: Int): Array<VendorReviewsLayerHiredVendor?> {
			return arrayOfNulls(size)
		}
	}
}
