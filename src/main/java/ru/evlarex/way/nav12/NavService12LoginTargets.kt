/*
 * Adds unprefixed Login targets to Target's companion, new per access.
 */
package ru.evlarex.way.nav12

import ru.evlarex.way.Target

val Target.Companion.login: LoginTargets
    get() = LoginTargets()
