/*
 * Exposes app targets as Target.app, building a new AppTargets on every access.
 */
package ru.evlarex.way.nav09

import ru.evlarex.way.Target

val Target.Companion.app: AppTargets
  get() = AppTargets()
