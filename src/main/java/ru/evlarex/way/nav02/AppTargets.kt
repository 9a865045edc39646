/*
 * Builds the permissions flow target on an optionally prefixed path, passing the caller's
 * onFinish, which takes an Int and returns a FlowTransition, straight into the FlowTarget.
 */
package ru.evlarex.way.nav02

import ru.evlarex.way.FlowTarget
import ru.evlarex.way.FlowTransition
import ru.evlarex.way.Path
import ru.evlarex.way.append

class AppTargets(private val prefix: Path? = null) {

    private fun Path.flowPath(): Path =
        prefix?.append(this) ?: this

    fun permissions(onFinish: (Int) -> FlowTransition<Unit>): FlowTarget<Int, Unit> =
        FlowTarget(
            Path("permissions").flowPath(),
            null,
            onFinish
        )
}
