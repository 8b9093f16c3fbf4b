/*
 * Base fragment joining the AndroidX Fragment with the Screen and
 * DeepNavigationController.Callback contracts; it adds no members itself.
 */
package com.bravatec.android.lib.navigation.ui

import androidx.fragment.app.Fragment

import com.bravatec.android.lib.navigation.interfaces.Screen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController

open class BaseFragment : Fragment(), Screen, DeepNavigationController.Callback
