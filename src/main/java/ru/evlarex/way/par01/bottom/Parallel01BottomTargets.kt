/*
 * Each access builds a new, unprefixed Par01BottomTargets for Target.par01Bottom.
 */
package ru.evlarex.way.par01.bottom

import ru.evlarex.way.Target

internal val Target.Companion.par01Bottom: Par01BottomTargets
  get() = Par01BottomTargets()
