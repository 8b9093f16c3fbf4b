package app.apiinfo

import android.os.Parcel
import android.os.Parcelable

/**
 * Contains information about an application.
 */
data
class AppInfo internal constructor(
    /**
     * Name for the app.
     */
    internal val name: String,

    /**
     * Version for the app.
     */
    internal val version: String?,

    /**
     * URL for the app.
     */
    internal val url: String?,

    /**
     * Partner ID.
     */
    internal val partnerId: String?
) : Parcelable {

    /**
     * Formats this app information as a user-agent string.
     *
     * @return Information about the application formatted as a user-agent string.
     */
    fun toUserAgent(): String {
        // Null parts are dropped and partnerId is left out, e.g. name "App", version "1.0", null
        // url gives "App/1.0".
        return listOfNotNull(
            name,
            version?.let { "/$it" },
            url?.let { " ($it)" }
        ).joinToString("")
    }

    /**
     * Parameters are nested under the single "application" key; null values stay as null entries.
     */
    internal fun toAnalyticsMap(): Map<String, Map<String, String?>> {
        return mapOf(
            "application" to toParamsMap()
        )
    }

    internal fun toParamsMap(): Map<String, String?> {
        return mapOf(
            "name" to name,
            "version" to version,
            "url" to url,
            "partner_id" to partnerId
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel: name, version, url,
     * partnerId.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(version)
        dest.writeString(url)
        dest.writeString(partnerId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppInfo> = AppInfoCreator()
    }

    class AppInfoCreator : Parcelable.Creator<AppInfo> {
        override fun createFromParcel(parcel: Parcel): AppInfo {
            return AppInfo(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AppInfo?> {
            return arrayOfNulls(size)
        }
    }
}
