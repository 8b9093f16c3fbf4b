package com.bravatec.android.lib.flexible_adapter.items


/*
 * The flexible adapter's items: FlexibleAdapter 5 (eu.davidea).
 */
typealias IFlexible<VH> = eu.davidea.flexibleadapter.items.IFlexible<VH>

typealias AbstractFlexibleItem<VH> = eu.davidea.flexibleadapter.items.AbstractFlexibleItem<VH>

typealias AbstractSectionableItem<VH, H> = eu.davidea.flexibleadapter.items.AbstractSectionableItem<VH, H>

typealias AbstractExpandableItem<VH, S> = eu.davidea.flexibleadapter.items.AbstractExpandableItem<VH, S>

typealias AbstractExpandableHeaderItem<VH, S> = eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem<VH, S>
