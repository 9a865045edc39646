/*
 * Builds flow targets for the login and onboarding flows. Each takes an onFinish callback and a
 * null second argument, and its path is placed under the optional prefix; onboarding sits under
 * login, so its path is login/onboarding.
 */
package ru.evlarex.way.nav03

import ru.evlarex.way.FlowTarget
import ru.evlarex.way.FlowTransition
import ru.evlarex.way.Path
import ru.evlarex.way.append

public class AppTargets(private val prefix: Path? = null) {
  
  public fun login(
      onFinish: (Unit) -> FlowTransition<Unit>
  ): FlowTarget<Unit, Unit> =
      FlowTarget(
          flowPath(Path("login")),
          null,
          onFinish
      )
  
  public fun onboarding(
      onFinish: (Unit) -> FlowTransition<Unit>
  ): FlowTarget<Unit, Unit> =
      FlowTarget(
          flowPath(Path("login", "onboarding")),
          null,
          onFinish
      )

  private fun flowPath(path: Path): Path =
      if (prefix != null) prefix.append(path)
      else path
}
