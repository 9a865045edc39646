/*
 * Adds app, login and onboarding entry points to Target's companion; each read builds a fresh
 * instance with no arguments.
 */
package ru.evlarex.way.nav03

import ru.evlarex.way.Target

public val Target.Companion.app: AppTargets
  get() {
    return AppTargets()
  }

public val Target.Companion.login: LoginTargets
  get() {
    return LoginTargets()
  }

public val Target.Companion.onboarding: OnboardingTargets
  get() {
    return OnboardingTargets()
  }
