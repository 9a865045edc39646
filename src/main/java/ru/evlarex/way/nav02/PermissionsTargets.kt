/*
 * Builds screen targets for the permissions flow, placing each path under the optional prefix, or
 * leaving it bare when no prefix is given.
 */
package ru.evlarex.way.nav02

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

public class PermissionsTargets(private val prefix: Path? = null) {
  
  public val intro: ScreenTarget = ScreenTarget(flowPath(Path("intro")))
  
  private fun flowPath(path: Path): Path =
      if (prefix != null) prefix.append(path)
      else path
}
