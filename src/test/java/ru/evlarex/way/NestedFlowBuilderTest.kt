/*
 * Checks root builders that pass nested flows to child builders, across several graphs. In each
 * graph the root and its children are given the same schema instance. The factories return nodes
 * named after what they build. Paths are passed as strings through a local build extension with no
 * payloads. Beyond plain builds, the tests check two more things: a surviving child's
 * invalidateCache receives the path re-rooted at its flow, and an unknown path under a child flow
 * fails with an error that names that child.
 */
package ru.evlarex.way

import ru.evlarex.way.nav02.NavService02Schema
import ru.evlarex.way.nav03.NavService03Schema
import ru.evlarex.way.nav04.NavService04Schema
import ru.evlarex.way.nav07.NavService07Schema
import ru.evlarex.way.nav08.NavService08Schema
import ru.evlarex.way.nav11.NavService11Schema
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import ru.evlarex.way.nav02.AppNodeBuilder as Nav02Builder
import ru.evlarex.way.nav02.PermissionsNodeBuilder as Nav02PermissionsBuilder
import ru.evlarex.way.nav03.AppNodeBuilder as Nav03Builder
import ru.evlarex.way.nav03.LoginNodeBuilder as Nav03LoginBuilder
import ru.evlarex.way.nav03.OnboardingNodeBuilder as Nav03OnboardingBuilder
import ru.evlarex.way.nav04.AppNodeBuilder as Nav04Builder
import ru.evlarex.way.nav04.PermissionsNodeBuilder as Nav04PermissionsBuilder
import ru.evlarex.way.nav04.ProfileNodeBuilder as Nav04ProfileBuilder
import ru.evlarex.way.nav07.AppNodeBuilder as Nav07Builder
import ru.evlarex.way.nav07.LoginNodeBuilder as Nav07LoginBuilder
import ru.evlarex.way.nav07.OnboardingNodeBuilder as Nav07OnboardingBuilder
import ru.evlarex.way.nav08.AppNodeBuilder as Nav08Builder
import ru.evlarex.way.nav08.LoginNodeBuilder as Nav08LoginBuilder
import ru.evlarex.way.nav08.OnboardingNodeBuilder as Nav08OnboardingBuilder
import ru.evlarex.way.nav11.AppNodeBuilder as Nav11Builder
import ru.evlarex.way.nav11.LoginNodeBuilder as Nav11LoginBuilder

class NestedFlowBuilderTest {

  /**
   * The root builder and its child builder are both handed this one schema instance.
   */
  private val nav02Schema = NavService02Schema()
  private val nav02 = Nav02Builder(object : Nav02Builder.Factory {
    override fun createRootNode() = Flow("app")
    override fun createPermissionsNodeBuilder() = Nav02PermissionsBuilder(object : Nav02PermissionsBuilder.Factory {
      override fun createIntroNode() = Screen("intro")
      override fun createRootNode() = Flow("permissions")
    }, nav02Schema)
  }, nav02Schema)

  private val nav03Schema = NavService03Schema()
  /**
   * The app factory makes both child builders, even though the onboarding flow sits under login in
   * paths such as app/login/onboarding/intro. The login builder therefore has to pass those paths
   * on.
   */
  private val nav03 = Nav03Builder(object : Nav03Builder.Factory {
    override fun createLoginNodeBuilder() = Nav03LoginBuilder(object : Nav03LoginBuilder.Factory {
      override fun createRootNode() = Flow("login")
    }, nav03Schema)
    override fun createOnboardingNodeBuilder() = Nav03OnboardingBuilder(object : Nav03OnboardingBuilder.Factory {
      override fun createRootNode() = Flow("onboarding")
      override fun createIntroNode() = Screen("intro")
    }, nav03Schema)
    override fun createRootNode() = Flow("app")
  }, nav03Schema)

  /**
   * This graph has two sibling child flows, profile and permissions, each with its own builder
   * from the app factory.
   */
  private val nav04Schema = NavService04Schema()
  private val nav04 = Nav04Builder(object : Nav04Builder.Factory {
    override fun createRootNode() = Flow("app")
    override fun createProfileNodeBuilder() = Nav04ProfileBuilder(object : Nav04ProfileBuilder.Factory {
      override fun createMainNode() = Screen("main")
      override fun createRootNode() = Flow("profile")
    }, nav04Schema)
    override fun createPermissionsNodeBuilder() = Nav04PermissionsBuilder(object : Nav04PermissionsBuilder.Factory {
      override fun createRootNode() = Flow("permissions")
      override fun createIntroNode() = Screen("intro")
      override fun createRequestNode() = Screen("request")
    }, nav04Schema)
  }, nav04Schema)

  private val nav07Schema = NavService07Schema()
  private val nav07 = Nav07Builder(object : Nav07Builder.Factory {
    override fun createRootNode() = Flow("app")
    override fun createLoginNodeBuilder() = Nav07LoginBuilder(object : Nav07LoginBuilder.Factory {
      override fun createRootNode() = Flow("login")
      override fun createCredentialsNode() = Screen("credentials")
    }, nav07Schema)
    override fun createOnboardingNodeBuilder() = Nav07OnboardingBuilder(object : Nav07OnboardingBuilder.Factory {
      override fun createIntroNode() = Screen("intro")
      override fun createRootNode() = Flow("onboarding")
    }, nav07Schema)
  }, nav07Schema)

  private val nav08Schema = NavService08Schema()
  /**
   * This builder is made once, outside the factory, so the test can call payloadOrError on it
   * directly. createLoginNodeBuilder returns this same instance.
   */
  private val nav08Login = Nav08LoginBuilder(object : Nav08LoginBuilder.Factory {
    override fun createRootNode() = Flow("login")
    override fun createCredentialsNode() = Screen("credentials")
  }, nav08Schema)
  private val nav08 = Nav08Builder(object : Nav08Builder.Factory {
    override fun createRootNode() = Flow("app")
    override fun createLoginNodeBuilder() = nav08Login
    override fun createOnboardingNodeBuilder() = Nav08OnboardingBuilder(object : Nav08OnboardingBuilder.Factory {
      override fun createRootNode() = Flow("onboarding")
      override fun createIntroNode() = Screen("intro")
      override fun createPage1Node() = Screen("page1")
    }, nav08Schema)
  }, nav08Schema)

  private val nav11Schema = NavService11Schema()
  private val nav11 = Nav11Builder(object : Nav11Builder.Factory {
    override fun createRootNode() = Flow("app")
    override fun createIntroNode() = Screen("intro")
    override fun createMainNode() = Screen("main")
    override fun createTestNode() = Screen("test")
    override fun createLoginNodeBuilder() = Nav11LoginBuilder(object : Nav11LoginBuilder.Factory {
      override fun createRootNode() = Flow("login")
      override fun createCredentialsNode() = Screen("credentials")
      override fun createOtpNode() = Screen("otp")
    }, nav11Schema)
  }, nav11Schema)

  /**
   * Spreads the segments into a Path and passes an empty payload map, since none of these
   * factories take arguments.
   */
  private fun NodeBuilder.build(vararg path: String) = build(Path(*path), emptyMap())

  @Test
  fun `the root builder hands nested flows to child builders, which build their root and screens`() {
    assertEquals(Flow("app"), nav02.build("app"))
    assertEquals(Flow("permissions"), nav02.build("app", "permissions"))
    assertEquals(Screen("intro"), nav02.build("app", "permissions", "intro"))

    assertEquals(Flow("login"), nav03.build("app", "login"))
    assertEquals(Flow("onboarding"), nav03.build("app", "login", "onboarding"))
    assertEquals(Screen("intro"), nav03.build("app", "login", "onboarding", "intro"))

    assertEquals(Flow("profile"), nav04.build("app", "profile"))
    assertEquals(Screen("main"), nav04.build("app", "profile", "main"))
    assertEquals(Flow("permissions"), nav04.build("app", "permissions"))
    assertEquals(Screen("intro"), nav04.build("app", "permissions", "intro"))
    assertEquals(Screen("request"), nav04.build("app", "permissions", "request"))

    assertEquals(Flow("login"), nav07.build("app", "login"))
    assertEquals(Screen("credentials"), nav07.build("app", "login", "credentials"))
    assertEquals(Flow("onboarding"), nav07.build("app", "onboarding"))
    assertEquals(Screen("intro"), nav07.build("app", "onboarding", "intro"))

    assertEquals(Flow("login"), nav08.build("app", "login"))
    assertEquals(Screen("credentials"), nav08.build("app", "login", "credentials"))
    assertEquals(Flow("onboarding"), nav08.build("app", "onboarding"))
    assertEquals(Screen("intro"), nav08.build("app", "onboarding", "intro"))
    assertEquals(Screen("page1"), nav08.build("app", "onboarding", "page1"))
    // payload keys are re-rooted like the path, and the child finds them by its own targets
    assertEquals("+7", nav08Login.payloadOrError<String>("credentials", mapOf(Path("login", "credentials") to "+7")))

    // In nav11 the screens intro, main and test are chained before the login flow. The login
    // builder still receives paths rooted at login, as the error case below shows with login/otp.
    assertEquals(Screen("test"), nav11.build("app", "intro", "main", "test"))
    assertEquals(Flow("login"), nav11.build("app", "intro", "main", "test", "login"))
    assertEquals(Screen("otp"), nav11.build("app", "intro", "main", "test", "login", "credentials", "otp"))
  }

  @Test
  fun `a surviving child builder is invalidated with the path re-rooted at its flow`() {
    val invalidated = mutableListOf<Path>()
    // A stub child that names its screen after the path it receives and records each path it is
    // told to invalidate. It stands in for both the profile and the permissions builder.
    val profile = object : NodeBuilder {
      override fun build(path: Path, payloads: Map<Path, Any>) = Screen("$path")
      override fun invalidateCache(path: Path) { invalidated += path }
    }
    val nav04 = Nav04Builder(object : Nav04Builder.Factory {
      override fun createRootNode() = Flow("app")
      override fun createProfileNodeBuilder() = profile
      override fun createPermissionsNodeBuilder() = profile
    }, nav04Schema)
    // The stub receives profile/main, the path re-rooted at its own flow, rather than
    // app/profile/main.
    assertEquals(Screen("profile/main"), nav04.build("app", "profile", "main"))
    nav04.invalidateCache(Path("app", "profile", "main"))
    // Exactly one invalidation reached the child, already stripped of the app prefix.
    assertEquals(listOf(Path("profile", "main")), invalidated)
  }

  @Test
  fun `an unknown path under a child flow fails in that child`() {
    // Each case pairs a builder with a path that is bad under some child flow, plus the error tail
    // naming that child and the path re-rooted at it. For example, nav07's app/login/intro fails
    // in login as login/intro, because intro belongs to onboarding.
    val cases = listOf(
      Triple(nav02, Path("app", "permissions", "nowhere"), "\"permissions\" node: permissions/nowhere"),
      Triple(nav03, Path("app", "login", "onboarding", "nowhere"), "\"onboarding\" node: onboarding/nowhere"),
      Triple(nav03, Path("app", "login", "nowhere"), "\"login\" node: login/nowhere"),
      Triple(nav04, Path("app", "profile", "intro"), "\"profile\" node: profile/intro"),
      Triple(nav07, Path("app", "login", "intro"), "\"login\" node: login/intro"),
      Triple(nav08, Path("app", "onboarding", "credentials"), "\"onboarding\" node: onboarding/credentials"),
      Triple(nav11, Path("app", "intro", "main", "test", "login", "otp"), "\"login\" node: login/otp"),
    )
    for ((builder, path, message) in cases) {
      val failure = assertFailsWith<IllegalStateException> { builder.build(path, emptyMap()) }
      // Every case shares the same message prefix, so only the failing node's name and the
      // relative path vary.
      assertEquals("illegal path build requested for $message", failure.message)
    }
  }
}
