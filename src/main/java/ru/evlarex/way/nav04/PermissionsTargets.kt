/*
 * Builds intro and request screen targets, appending each segment to an optional prefix, or using
 * the bare segment when the prefix is null.
 */
package ru.evlarex.way.nav04

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

public class PermissionsTargets(private val prefix: Path? = null) {

    public val intro: ScreenTarget = ScreenTarget(flowPath(Path("intro")))

    public val request: ScreenTarget = ScreenTarget(flowPath(Path("request")))

    private fun flowPath(path: Path): Path = prefix?.let { flowPrefix -> flowPrefix.append(path) } ?: path
}
