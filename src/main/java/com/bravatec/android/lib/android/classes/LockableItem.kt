package com.bravatec.android.lib.android.classes

/**
 * Something that [com.bravatec.android.lib.android.interfaces.LockableComponents] enables and
 * disables: a [LockableView] or a [LockableMenu].
 */
abstract class LockableItem
