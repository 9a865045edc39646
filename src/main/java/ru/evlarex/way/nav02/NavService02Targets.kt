/*
 * Adds Target.app and Target.permissions, each constructing a new instance on every access.
 */
package ru.evlarex.way.nav02

import ru.evlarex.way.Target

val Target.Companion.app: AppTargets
    get() = AppTargets()

val Target.Companion.permissions: PermissionsTargets
    get() = PermissionsTargets()
