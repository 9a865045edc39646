/*
 * Exposes permissions targets as Target.permissions, with a fresh, unprefixed PermissionsTargets
 * per access.
 */
package ru.evlarex.way.nav09.child

import ru.evlarex.way.Target

val Target.Companion.permissions: PermissionsTargets
  get() = PermissionsTargets()
