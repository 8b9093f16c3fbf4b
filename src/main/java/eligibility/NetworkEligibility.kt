package eligibility

import android.os.Parcel
import android.os.Parcelable
import cards.CardBrand

/**
 * This class represents **a network eligibility status**.
 *
 * Can be only [NetworkEligibility.Eligible] or [NetworkEligibility.NotEligible].
 */
sealed interface NetworkEligibility: Parcelable {

  /**
   * Use this factory to create an object of the type [NetworkEligibility]
   */
  companion object NetworkEligibilityFactory {
    /**
     * Returns [Eligible] holding the given [preferredNetworks] when [isEligible] is true,
     * otherwise [NotEligible].
     */
    fun create(
      isEligible: Boolean,
      preferredNetworks: List<CardBrand>,
    ): NetworkEligibility = when (isEligible) {
      // Boolean is matched exhaustively, so there is no else branch to keep in step.
      true -> Eligible(preferredNetworks)
      false -> NotEligible
    }
  }

  /**
   * Represents the eligible status.
   * [preferredNetworks] holds the preferred networks.
   */
  data class Eligible(val preferredNetworks: List<CardBrand>): NetworkEligibility {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // The parcel holds the count and then each brand's enum name; createFromParcel must read
      // them in this same order.
      dest.writeInt(preferredNetworks.size)
      preferredNetworks.forEach { dest.writeString(it.name) }
    }

    companion object {

      @JvmField
      val CREATOR: Parcelable.Creator<Eligible> = EligibleCreator()
    }

    class EligibleCreator: Parcelable.Creator<Eligible> {
      override fun createFromParcel(parcel: Parcel): Eligible {
        val capacity = parcel.readInt()
        val preferredNetworks = ArrayList<CardBrand>(capacity)
        // valueOf throws for a name that is no longer a CardBrand constant, so renaming a constant
        // breaks reading data written under the old name.
        repeat(capacity) { preferredNetworks.add(CardBrand.valueOf(parcel.readString()!!)) }
        return Eligible(preferredNetworks)
      }

      override fun newArray(size: Int): Array<Eligible?> = arrayOfNulls(size)
    }
  }

  /**
   * Represents the not eligible status.
   */
  internal object NotEligible: NetworkEligibility {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(1) // Marker value, read back and ignored by the creator
    }

    @JvmField
    val CREATOR: Parcelable.Creator<NotEligible> = NotEligibleCreator()

    class NotEligibleCreator: Parcelable.Creator<NotEligible> {
      override fun createFromParcel(parcel: Parcel): NotEligible {
        parcel.readInt() // Marker value
        // Returns the singleton, so identity checks against NotEligible still hold after
        // unparcelling.
        return NotEligible
      }

      override fun newArray(size: Int): Array<NotEligible?> = arrayOfNulls(size)
    }
  }
}
