/*
 * Creates flow targets for the profile and permissions flows, each carrying no payload and the
 * caller's onFinish callback. Paths are "profile" or "permissions", placed after prefix when one
 * is given; each call builds a new FlowTarget.
 */
package ru.evlarex.way.nav04

import ru.evlarex.way.FlowTarget
import ru.evlarex.way.FlowTransition
import ru.evlarex.way.Path
import ru.evlarex.way.append

public class AppTargets(private val prefix: Path? = null) {
  public fun profile(
    onFinish: (Unit) -> FlowTransition<Unit>,
  ): FlowTarget<Unit, Unit> {
    return FlowTarget(
      path = flowPath(Path("profile")),
      payload = null,
      onFinish = onFinish,
    )
  }

  public fun permissions(
    onFinish: (Unit) -> FlowTransition<Unit>,
  ): FlowTarget<Unit, Unit> {
    return FlowTarget(
      path = flowPath(Path("permissions")),
      payload = null,
      onFinish = onFinish,
    )
  }

  private fun flowPath(path: Path): Path {
    return if (prefix != null) prefix.append(path) else path
  }
}
