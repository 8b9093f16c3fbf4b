/*
 * An empty Fragment subclass with no behaviour of its own.
 */
package com.bravatec.android.lib.tracking.log

import androidx.fragment.app.Fragment

class AnalyticsLogFragment : Fragment()
