/*
 * Builds the main screen target, appending "main" to the optional prefix or using it alone when
 * there is none.
 */
package ru.evlarex.way.nav04

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

public class ProfileTargets(private val prefix: Path? = null) {

    public val main: ScreenTarget = ScreenTarget(flowPath(Path("main")))

    private fun flowPath(path: Path): Path = prefix?.let { flowPrefix -> flowPrefix.append(path) } ?: path
}
