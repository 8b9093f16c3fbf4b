/*
 * Returns true when any result is not granted; an empty array gives false.
 */
package com.bravatec.android.lib.android.extensions

import android.content.pm.PackageManager

fun IntArray.checkPermissionsResult(): Boolean =
  count { it == PackageManager.PERMISSION_GRANTED } != size
