package tracking

import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.getMap

/** A home card's tracking as the API sends it, in the form the cards keep (show event, click). */
fun net.wellavik.data.network.models.homescreen.TrackingParamsData.toTrackingParams(): TrackingParams =
    TrackingParamsMapper.toTrackingParams(this).getMap()
