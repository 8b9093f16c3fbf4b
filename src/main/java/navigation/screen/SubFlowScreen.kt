package navigation.screen

import com.bravatec.android.lib.navigation.interfaces.DeepScreen

/**
 * Marks a screen that starts a sub-flow: the deep navigation controller opens it on the home tab
 * and replaces what follows an earlier sub-flow screen instead of stacking another.
 */
interface SubFlowScreen : DeepScreen
