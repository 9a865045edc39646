/*
 * Each read of Target.app builds a new AppTargets with no prefix.
 */
package ru.evlarex.way.nav05

import ru.evlarex.way.Target

public val Target.Companion.app: AppTargets
    get() = AppTargets()
