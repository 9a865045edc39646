/*
 * Produces the app flow's targets and appends each path to an optional prefix, so the flow works
 * at the root or nested. The login target nests under page1, carries no payload and finishes with
 * an Int.
 */
package ru.evlarex.way.nav10

import ru.evlarex.way.FlowTarget
import ru.evlarex.way.FlowTransition
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

class AppTargets(
    private val prefix: Path? = null
) {

  val page2: ScreenTarget = ScreenTarget(flowPath(Path("page2")))

  val page1: ScreenTarget = ScreenTarget(flowPath(Path("page1")))

  fun login(onFinish: (Int) -> FlowTransition<Unit>): FlowTarget<Int, Unit> =
      FlowTarget(
          path = flowPath(Path("page1", "login")),
          payload = null,
          onFinish = onFinish
      )

  private fun flowPath(path: Path): Path =
      if (prefix != null) prefix.append(path) else path

}
