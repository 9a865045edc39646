/*
 * Adds Target.app, building a fresh unprefixed AppTargets on every access.
 */
package ru.evlarex.way.nav01

import ru.evlarex.way.Target

val Target.Companion.app: AppTargets
    get() = AppTargets()
