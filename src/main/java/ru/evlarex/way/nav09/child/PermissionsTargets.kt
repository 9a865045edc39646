package ru.evlarex.way.nav09.child

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

/**
 * Screen targets for intro and request, optionally nested under a prefix path.
 */
class PermissionsTargets(private val prefix: Path? = null) {

  val intro: ScreenTarget = ScreenTarget(path = flowPath(Path("intro")))

  val request: ScreenTarget =
    ScreenTarget(path = flowPath(Path("intro", "request")))

  /**
   * A prefix of app/page1 turns intro into app/page1/intro; a null prefix leaves it unchanged.
   */
  private fun flowPath(path: Path) = prefix?.let { it append path } ?: path
}
