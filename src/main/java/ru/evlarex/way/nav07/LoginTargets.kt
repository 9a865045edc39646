/*
 * Exposes the credentials screen target, with its path placed after the optional prefix when one
 * is given.
 */
package ru.evlarex.way.nav07

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

class LoginTargets internal constructor(
  private val prefix: Path? = null,
) {

  val credentials: ScreenTarget = ScreenTarget(
    path = flowPath(Path("credentials")),
  )

  private fun flowPath(path: Path): Path = if (prefix != null) prefix.append(path) else path

}
