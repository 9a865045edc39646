/*
 * Exposes screen targets whose relative paths nest each screen inside the previous one (intro,
 * intro/main and intro/main/test), each placed under the optional flow prefix.
 */
package ru.evlarex.way.nav06

import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

public class AppTargets(private val prefix: Path? = null) {
    // Prepends the flow prefix, if any, to the given path
    private fun Path.toFlow(): Path =
        if (prefix != null) prefix.append(this) else this

    public val intro: ScreenTarget = ScreenTarget(Path("intro").toFlow())

    public val main: ScreenTarget = ScreenTarget(Path("intro", "main").toFlow())

    public val test: ScreenTarget = ScreenTarget(Path("intro", "main", "test").toFlow())
}
