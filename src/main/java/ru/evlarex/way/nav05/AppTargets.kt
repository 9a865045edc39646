/*
 * Exposes screen targets for test, main and intro, each a one-segment path placed under the
 * optional flow prefix when one is given.
 */
package ru.evlarex.way.nav05

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

public class AppTargets(private val prefix: Path? = null) {
    // Prepends the flow prefix, if any, to the given path
    private fun Path.toFlow(): Path =
        if (prefix != null) prefix.append(this) else this

    public val test: ScreenTarget = ScreenTarget(Path("test").toFlow())

    public val main: ScreenTarget = ScreenTarget(Path("main").toFlow())

    public val intro: ScreenTarget = ScreenTarget(Path("intro").toFlow())
}
