package bars

/**
 * The bars a page asked for (the bridge's showBars): which are visible and which are locked, each
 * "both", "top", "bottom" or "none".
 */
data class BarsManager(val visibility: String?, val lock: String?)
