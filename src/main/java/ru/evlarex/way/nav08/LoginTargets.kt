/*
 * Builds the credentials screen target under the optional prefix, or as the bare "credentials"
 * path when there is no prefix.
 */
package ru.evlarex.way.nav08

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

class LoginTargets(private val prefix: Path? = null) {
  val credentials: ScreenTarget = ScreenTarget(flowPath(Path("credentials")))

  private fun flowPath(path: Path): Path {
    return prefix?.append(path) ?: path
  }
}
