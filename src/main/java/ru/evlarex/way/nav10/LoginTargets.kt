/*
 * Produces the login flow's targets and prefixes each path when the flow is nested. The
 * permissions target sits under credentials, carries no payload, and its onFinish maps a String
 * result to a FlowTransition<Int>.
 */
package ru.evlarex.way.nav10

import ru.evlarex.way.FlowTarget
import ru.evlarex.way.FlowTransition
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

class LoginTargets(
    private val prefix: Path? = null
) {

  val credentials: ScreenTarget = ScreenTarget(flowPath(Path("credentials")))

  fun permissions(onFinish: (String) -> FlowTransition<Int>): FlowTarget<String, Int> =
      FlowTarget(
          path = flowPath(Path("credentials", "permissions")),
          payload = null,
          onFinish = onFinish
      )

  private fun flowPath(path: Path): Path =
      if (prefix != null) prefix.append(path) else path

}
