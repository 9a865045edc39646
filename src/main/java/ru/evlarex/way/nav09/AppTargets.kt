/*
 * Targets for the app flow: page1 is a screen, and permissions is a flow at page1/permissions that
 * carries the caller's onFinish callback. A given prefix is prepended to both paths.
 */
package ru.evlarex.way.nav09

import ru.evlarex.way.FlowTarget
import ru.evlarex.way.FlowTransition
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenTarget
import ru.evlarex.way.append

@Suppress("unused") // available as API
class AppTargets(private val prefix: Path? = null) {
    val page1 = ScreenTarget(flowPath(Path("page1")))

    fun permissions(
        onFinish: (Unit) -> FlowTransition<Unit>,
    ): FlowTarget<Unit, Unit> = FlowTarget(flowPath(Path("page1", "permissions")), null, onFinish)

    private fun flowPath(path: Path) = if (prefix != null) prefix.append(path) else path
}
