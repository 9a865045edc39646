/*
 * Produces the par01Main flow target, putting the optional prefix in front of its path, so with no
 * prefix the path is just par01Main.
 */
package ru.evlarex.way.par01

import ru.evlarex.way.FlowTarget
import ru.evlarex.way.FlowTransition
import ru.evlarex.way.Path
import ru.evlarex.way.append

public class Par01AppTargets internal constructor(private val prefix: Path? = null) {

    public fun par01Main(onFinish: (Unit) -> FlowTransition<Unit>): FlowTarget<Unit, Unit> =
        FlowTarget(flowPath(Path("par01Main")), null, onFinish)

    private fun flowPath(path: Path): Path = when (prefix) {
        null -> path
        else -> prefix.append(path)
    }
}
