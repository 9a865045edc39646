/*
 * Exposes unprefixed par01Top targets on Target's companion, creating a new instance on each
 * access.
 */
package ru.evlarex.way.par01.top

import ru.evlarex.way.Target

val Target.Companion.par01Top: Par01TopTargets
    get() = Par01TopTargets()
