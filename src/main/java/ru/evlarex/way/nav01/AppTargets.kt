/*
 * Exposes the intro screen target, with its relative path joined onto the prefix when one is
 * given.
 */
package ru.evlarex.way.nav01

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

class AppTargets(private val prefix: Path? = null) {

    private fun Path.flowPath(): Path =
        prefix?.append(this) ?: this

    val intro: ScreenTarget = ScreenTarget(
        Path("intro").flowPath()
    )
}
