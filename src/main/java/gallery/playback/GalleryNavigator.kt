/*
 * Turns gallery actions into a launch of GalleryActivity with a filtered item list. "GALLERY" and
 * "GALLERY_EXTENDED" store the parsed items, and the extended action also parses vendor contact
 * info. Item clicks push a position into a subject. Once 500 ms pass without another click, the
 * last position is used: items of the clicked item's type family are copied with new sequential
 * positions, and the activity opens at that item's new index. The Activity from the last click is
 * held in a field until then.
 */
package gallery.playback

import android.app.Activity
import android.content.Intent
import app.gallery.GalleryItem
import app.gallery.VendorInfo
import io.reactivex.rxjava3.subjects.PublishSubject
import net.wellavik.planner.features.gallery.activities.GalleryActivity
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class GalleryNavigator : GalleryActionHandler {
    /**
     * Set only by the GALLERY and GALLERY_EXTENDED actions; while it is null or empty, clicks open
     * nothing.
     */
    private var galleryItems: List<GalleryItem>? = null
    /**
     * Activity from the most recent click, kept so the delayed callback can start GalleryActivity
     * from it; no code here clears it.
     */
    private var activity: Activity? = null

    override var extended: Boolean = false
    override var contactInfo: VendorInfo? = null

    private val positionSubject = PublishSubject.create<Int>()

    /**
     * The debounce pipeline must exist before any click arrives, because a PublishSubject drops
     * values sent while it has no subscriber.
     */
    init {
        setupPositionDebounce()
    }

    override fun handleAction(action: String?, data: String?, activity: Activity) {
        // Null or unknown actions are ignored, and the two item actions are handled identically.
        when (action) {
            "GALLERY_EXTENDED" -> extended(data)
            "GALLERY_EXTENDED_ITEM", "GALLERY_ITEM" -> itemClick(data, activity)
            "GALLERY" -> {
                // A plain gallery resets the extended flag but keeps any contactInfo from an
                // earlier extended action.
                this.extended = false
                galleryItems = GalleryItem.Parser.parse(data, false).toList()
            }
        }
    }

    private fun itemClick(jsonString: String?, activity: Activity) {
        this.activity = activity
        // data must be a decimal position; null or non-numeric text makes Integer.valueOf throw
        // before anything is emitted.
        positionSubject.onNext(Integer.valueOf(jsonString))
    }

    /**
     * Chooses the type family of the item at galleryPosition and fills newGalleryItems with it. It
     * returns the item's index in the filtered list, or 0 if anything throws, for example when
     * galleryPosition is out of range.
     */
    private fun filterItemsAndFindPosition(galleryItems: List<GalleryItem>, newGalleryItems: MutableList<GalleryItem>, galleryPosition: Int): Int {
        return try {
            val item = galleryItems[galleryPosition]
            val types = HashMap<String, String>()

            // Photos and videoramas are browsed together, as are videos and embedded videos
            when {
                item.type == "videorama" || item.type == "photo" -> {
                    types["videorama"] = ""
                    types["photo"] = ""
                }
                item.type == "video" || item.type == "embedded" -> {
                    types["video"] = ""
                    types["embedded"] = ""
                }
                // Any other type, or a null one, leaves types empty, so no item passes the filter
                // and an empty gallery opens at position 0.
                item.type == "tour" -> types["tour"] = ""
            }

            copyFilteredItems(galleryItems, newGalleryItems, types, galleryPosition)
        } catch (e: Exception) {
            0
        }
    }

    private fun copyFilteredItems(
        galleryItems: List<GalleryItem>,
        newGalleryItems: MutableList<GalleryItem>,
        types: HashMap<String, String>,
        galleryPosition: Int
    ): Int {
        // originalPosition counts only the kept items. For example, with [photo 0, video 1, photo
        // 2] and a click on 2, the two photos become positions 0 and 1, and 1 is returned. If no
        // kept item matches, the result stays 0.
        var newGalleryPosition = 0
        var originalPosition = 0

        for (item in galleryItems) {
            if (item.type != null && isValidType(item.type!!, types)) {
                if (item.position == galleryPosition) {
                    newGalleryPosition = originalPosition
                }
                // The copy takes the running index as its position, while item.originalPosition
                // passes through unchanged.
                newGalleryItems.add(GalleryItem(item.type, item.url, originalPosition, item.getTitle(), item.mode, item.getDescription(), item.screenshot, item.originalPosition))
                originalPosition++
            }
        }
        return newGalleryPosition
    }

    // Without a type filter every type is accepted
    private fun isValidType(currentType: String, types: HashMap<String, String>?): Boolean {
        // A non-null map, even an empty one, accepts only its own keys.
        return (types?.containsKey(currentType) ?: return true)
    }

    private fun openGalleryActivity(activity: Activity, filteredGallery: List<GalleryItem>, newGalleryPosition: Int) {
        // The list is wrapped in an ArrayList because putParcelableArrayListExtra accepts only
        // that type.
        val intent = Intent(activity, GalleryActivity::class.java)
            .putParcelableArrayListExtra("GalleryActivity\$GalleryItems", ArrayList(filteredGallery))
            .putExtra("GalleryActivity\$GalleryPosition", newGalleryPosition)
        activity.startActivity(intent)
    }

    private fun openGalleryAt(activity: Activity, galleryPosition: Int) {
        val gallery = galleryItems?.takeIf { it.isNotEmpty() } ?: return
        val newGallery = arrayListOf<GalleryItem>()
        val newGalleryPosition = filterItemsAndFindPosition(gallery, newGallery, galleryPosition)
        openGalleryActivity(activity, newGallery, newGalleryPosition)
    }

    private fun setupPositionDebounce() {
        // Repeated clicks within 500 ms of each other produce a single launch, for the last
        // position clicked.
        positionSubject
            .debounce(500L, TimeUnit.MILLISECONDS)
            .subscribe { onDebouncedPosition(it) }
    }

    private fun onDebouncedPosition(galleryPosition: Int) {
        activity?.let { openGalleryAt(it, galleryPosition) }
    }

    private fun extended(optDataString: String?) {
        // The flag is set before parsing, so it stays true even when the JSON is malformed or
        // lacks a key.
        this.extended = true
        try {
            val contactInfo = JSONObject(optDataString)
            // customDimensions is optional; every other key read below is required, and a missing
            // or mistyped one throws JSONException.
            val customDimensions = if (contactInfo.has("customDimensions")) contactInfo.getJSONObject("customDimensions") else null

            this.contactInfo = VendorInfo(
                contactInfo.getBoolean("use_analytics"),
                contactInfo.getString("contactar_url"),
                contactInfo.getString("contactar_anchor"),
                contactInfo.getBoolean("use_lead"),
                contactInfo.getString("phone"),
                contactInfo.getString("reduced"),
                contactInfo.getString("path"),
                contactInfo.getInt("id_empresa"),
                customDimensions
            )

            // This runs only after VendorInfo is built, so a failure there leaves the previous
            // galleryItems in place.
            galleryItems = GalleryItem.Parser.parse(optDataString, true).toList()

        } catch (e: JSONException) {
            // Errors are only printed, and handleAction returns normally.
            e.printStackTrace()
        }
    }

    companion object
}
