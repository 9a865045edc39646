/*
 * Creates login and onboarding flow targets. Each target holds its path, null and the caller's
 * onFinish callback. The optional prefix is put in front of each relative path.
 */
package ru.evlarex.way.nav07

import ru.evlarex.way.FlowTarget
import ru.evlarex.way.FlowTransition
import ru.evlarex.way.Path
import ru.evlarex.way.append

class AppTargets internal constructor(
  private val prefix: Path? = null,
) {

  fun login(
    onFinish: (String) -> FlowTransition<Double>,
  ): FlowTarget<String, Double> =
    FlowTarget(
      flowPath(Path("login")),
      null,
      onFinish,
    )

  fun onboarding(
    onFinish: (Int) -> FlowTransition<Double>,
  ): FlowTarget<Int, Double> =
    FlowTarget(
      flowPath(Path("onboarding")),
      null,
      onFinish,
    )

  private fun flowPath(path: Path): Path = if (prefix != null) prefix.append(path) else path

}
