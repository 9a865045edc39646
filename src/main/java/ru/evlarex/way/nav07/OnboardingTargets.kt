/*
 * Builds the intro screen target under the optional prefix, or as the bare "intro" path when there
 * is no prefix.
 */
package ru.evlarex.way.nav07

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

class OnboardingTargets(private val prefix: Path? = null) {
  val intro: ScreenTarget = ScreenTarget(flowPath(Path("intro")))

  private fun flowPath(path: Path): Path {
    return prefix?.append(path) ?: path
  }
}
