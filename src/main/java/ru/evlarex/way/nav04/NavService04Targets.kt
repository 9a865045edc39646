/*
 * Adds profile, app and permissions entry points to Target's companion; each read constructs a new
 * instance.
 */
package ru.evlarex.way.nav04

import ru.evlarex.way.Target

public val Target.Companion.profile: ProfileTargets
    get() = ProfileTargets()

public val Target.Companion.app: AppTargets
    get() = AppTargets()

public val Target.Companion.permissions: PermissionsTargets
    get() = PermissionsTargets()
