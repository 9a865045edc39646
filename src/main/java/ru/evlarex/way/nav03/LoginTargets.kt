/*
 * Holds only the prefix-joining helper for the login flow and exposes no targets.
 */
package ru.evlarex.way.nav03

import ru.evlarex.way.Path
import ru.evlarex.way.append

public class LoginTargets(private val prefix: Path? = null) {
  private fun flowPath(path: Path): Path =
      if (prefix != null) prefix.append(path)
      else path
}
