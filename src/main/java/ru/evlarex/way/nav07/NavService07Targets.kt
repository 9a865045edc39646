/*
 * Each property read on Target's companion creates a new targets object with no prefix.
 */
package ru.evlarex.way.nav07

import ru.evlarex.way.Target

val Target.Companion.app: AppTargets
  get() = AppTargets()

val Target.Companion.login: LoginTargets
  get() = LoginTargets()

val Target.Companion.onboarding: OnboardingTargets
  get() = OnboardingTargets()
