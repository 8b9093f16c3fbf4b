/*
 * Three singleton markers; sealing lets a when over them be exhaustive without an else branch.
 */
package app.countdown

internal sealed class Sentinel {
  object SentinelFirst : Sentinel()

  object SentinelSecond : Sentinel()

  object SentinelThird : Sentinel()
}
