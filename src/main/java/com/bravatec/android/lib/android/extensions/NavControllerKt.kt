/*
 * Registers the given navigator before inflating the graph so the inflater can resolve its
 * destinations, optionally overrides the start destination, then sets the graph with no start
 * arguments.
 */
package com.bravatec.android.lib.android.extensions

import androidx.annotation.NavigationRes
import androidx.navigation.NavController

import androidx.navigation.Navigator

fun NavController.prepareNavigationGraph(
  @NavigationRes navGraphId: Int,
  navigator: Navigator<*>,
  startDestination: Int? = null,
) {
  navigatorProvider.addNavigator(navigator)
  val graph = navInflater.inflate(navGraphId)
  startDestination?.let { graph.setStartDestination(it) }
  setGraph(graph, null)
}
