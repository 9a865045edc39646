/*
 * Exposes screen targets of par01Bottom; each path gets the optional prefix prepended, or stays
 * bare when none is given.
 */
package ru.evlarex.way.par01.bottom

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

public class Par01BottomTargets internal constructor(private val prefix: Path? = null) {

  public val par01BottomMain: ScreenTarget = ScreenTarget(flowPath(Path("par01BottomMain")))

  private fun flowPath(path: Path): Path =
    prefix?.let { it.append(path) } ?: path
}
