/*
 * Exposes app and login on Target's companion, building a fresh unprefixed instance on each read.
 */
package ru.evlarex.way.nav11

import ru.evlarex.way.Target

val Target.Companion.app: AppTargets
    get() = AppTargets()

val Target.Companion.login: LoginTargets
    get() = LoginTargets()
