/*
 * Copies each map entry into a new Bundle as a Serializable; a null map yields null.
 */
package com.bravatec.android.lib.android.extensions

import android.os.Bundle

import java.io.Serializable

fun Map<String, Serializable>?.toBundle(): Bundle? =
  this?.let { map ->
    Bundle().apply {
      map.forEach { entry -> putSerializable(entry.key, entry.value) }
    }
  }
