/*
 * Pairs a list of paths to remove with a list of paths to add; equality compares both lists.
 */
package ru.evlarex.way

public data class StateModification(
  public val remove: List<Path>,
  public val add: List<Path>,
)
