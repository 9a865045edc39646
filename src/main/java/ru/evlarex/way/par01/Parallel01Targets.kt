/*
 * Adds a par01App property to Target's companion that returns a new unprefixed Par01AppTargets on
 * every read.
 */
package ru.evlarex.way.par01

import ru.evlarex.way.Target

public val Target.Companion.par01App: Par01AppTargets get() = Par01AppTargets()
