/*
 * Progress report pairing a percent value with a result that stays null unless given.
 */
package com.bravatec.android.lib.base.classes

class  Progression<out T : Any>(val percent: Float, val result: T? = null)
