/*
 * Builds the login and onboarding flow targets under the optional prefix. Each target has a null
 * payload and the caller's onFinish callback, which takes Unit for login and an Int for
 * onboarding.
 */
package ru.evlarex.way.nav08

import ru.evlarex.way.FlowTarget
import ru.evlarex.way.FlowTransition
import ru.evlarex.way.Path
import ru.evlarex.way.append

class AppTargets(private val prefix: Path? = null) {
  fun login(onFinish: (Unit) -> FlowTransition<Unit>): FlowTarget<Unit, Unit> {
    return FlowTarget(flowPath(Path("login")), payload = null, onFinish = onFinish)
  }

  fun onboarding(onFinish: (Int) -> FlowTransition<Unit>): FlowTarget<Int, Unit> {
    return FlowTarget(flowPath(Path("onboarding")), payload = null, onFinish = onFinish)
  }

  private fun flowPath(path: Path): Path {
    return prefix?.append(path) ?: path
  }
}
