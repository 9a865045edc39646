/*
 * Builds screen and flow targets for the intro, main, test and login steps, each path nesting the
 * one before, and optionally places them under a prefix path. login wraps a caller-supplied
 * onFinish in a FlowTarget.
 */
package ru.evlarex.way.nav11

import ru.evlarex.way.FlowTarget
import ru.evlarex.way.FlowTransition
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

class AppTargets(private val prefix: Path? = null) {

    val intro: ScreenTarget = ScreenTarget(flowPath(Path("intro")))

    val main: ScreenTarget = ScreenTarget(flowPath(Path("intro", "main")))

    val test: ScreenTarget = ScreenTarget(flowPath(Path("intro", "main", "test")))

    fun login(onFinish: (Unit) -> FlowTransition<Unit>) = FlowTarget<Unit, Unit>(flowPath(Path("intro", "main", "test", "login")), null, onFinish)

    private fun flowPath(path: Path): Path {
        return if (prefix != null) prefix append path else path
    }
}
