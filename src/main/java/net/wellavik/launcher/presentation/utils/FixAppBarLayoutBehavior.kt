package net.wellavik.launcher.presentation.utils

import com.google.android.material.appbar.AppBarLayout

/**
 * The app bar behaviour that screens with a collapsing toolbar set on their AppBarLayout
 * (`AppBarErrorFragment.setAppBarBehavior`).
 */
class FixAppBarLayoutBehavior : AppBarLayout.Behavior()
