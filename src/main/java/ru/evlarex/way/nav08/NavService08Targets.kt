/*
 * Exposes Target.app, Target.onboarding and Target.login on Target's companion, and each access
 * constructs a new targets object.
 */
package ru.evlarex.way.nav08

import ru.evlarex.way.Target

@Suppress("ObjectPropertyName")
val Target.Companion.app: AppTargets
    get() = AppTargets()

@Suppress("ObjectPropertyName")
val Target.Companion.onboarding: OnboardingTargets
    get() = OnboardingTargets()

@Suppress("ObjectPropertyName")
val Target.Companion.login: LoginTargets
    get() = LoginTargets()
