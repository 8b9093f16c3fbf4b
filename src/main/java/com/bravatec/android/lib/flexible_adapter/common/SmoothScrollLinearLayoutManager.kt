package com.bravatec.android.lib.flexible_adapter.common

/**
 * FlexibleAdapter's layout manager that scrolls smoothly to a position (eu.davidea UI extension).
 */
typealias SmoothScrollLinearLayoutManager = eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
