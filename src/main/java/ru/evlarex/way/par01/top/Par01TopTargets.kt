/*
 * Builds screen targets for the "par01Top" flow and places each path under an optional prefix.
 * With no prefix, the intro target path is just "par01TopIntro".
 */
package ru.evlarex.way.par01.top

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

class Par01TopTargets(
    private val prefix: Path? = null,
) {

    val par01TopIntro: ScreenTarget = ScreenTarget(flowPath(Path("par01TopIntro")))

    private fun flowPath(path: Path): Path {
        return if (prefix == null) path else prefix.append(path)
    }
}
