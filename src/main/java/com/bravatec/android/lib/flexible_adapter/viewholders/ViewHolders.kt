package com.bravatec.android.lib.flexible_adapter.viewholders

/*
 * The flexible adapter's view holders: FlexibleAdapter 5 (eu.davidea).
 */
typealias FlexibleViewHolder = eu.davidea.viewholders.FlexibleViewHolder

typealias ExpandableViewHolder = eu.davidea.viewholders.ExpandableViewHolder
