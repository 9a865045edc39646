/*
 * Adds an app property to Target's companion that builds a new AppTargets on every read.
 */
package ru.evlarex.way.nav12

import ru.evlarex.way.Target

public val Target.Companion.app: AppTargets get() = AppTargets()
