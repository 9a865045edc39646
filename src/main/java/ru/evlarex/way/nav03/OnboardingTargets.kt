/*
 * Holds onboarding screen targets; intro's path is fixed at construction as prefix plus "intro",
 * or "intro" alone.
 */
package ru.evlarex.way.nav03

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

public class OnboardingTargets(private val prefix: Path? = null) {
  public val intro: ScreenTarget = ScreenTarget(flowPath(Path("intro")))

  private fun flowPath(path: Path): Path {
    return if (prefix != null) prefix.append(path) else path
  }
}
