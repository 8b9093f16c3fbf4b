/*
 * Holds the display flags and tracking events the card adapter passes to holders.
 */
package homescreen.adapter

data class HomeScreenCardAdapterConfig(
  val isRetina: Boolean,
  val isWideDensityScreen: Boolean,
  val isUserLogged: Boolean,
  val trackingEvents: TrackingEvents
)
