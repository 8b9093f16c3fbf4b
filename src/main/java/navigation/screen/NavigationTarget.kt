/*
 * Memberless marker interface, so implementers take on no required behavior.
 */
package navigation.screen

interface NavigationTarget
