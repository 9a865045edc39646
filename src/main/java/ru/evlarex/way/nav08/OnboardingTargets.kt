/*
 * Holds screen targets for intro and page1. A given prefix is prepended to each one-segment path;
 * otherwise the segment stands alone.
 */
package ru.evlarex.way.nav08

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

@Suppress("unused")
class OnboardingTargets(private val prefix: Path? = null) {
    val intro = ScreenTarget(flowPath(Path("intro")))
    val page1 = ScreenTarget(flowPath(Path("page1")))

    private fun flowPath(path: Path) = if (prefix != null) prefix.append(path) else path
}
