/*
 * Checks builders that nest another graph's builder. nav09 and nav10 share one permissions schema,
 * and nav12 feeds payloads to its factories. Counters bumped inside nav10's factories record how
 * many login and permissions builders are made, so the cache test can tell which child builders an
 * invalidateCache dropped. That test swaps System.out to capture the builders' removal messages
 * and restores it in finally.
 */
package ru.evlarex.way

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.charset.Charset
import ru.evlarex.way.nav09.NavService09ParentSchema
import ru.evlarex.way.nav09.child.NavService09ChildSchema
import ru.evlarex.way.nav09.child.PermissionsNodeBuilder
import ru.evlarex.way.nav10.NavService10LoginSchema
import ru.evlarex.way.nav10.NavService10Schema
import ru.evlarex.way.nav12.NavService12LoginSchema
import ru.evlarex.way.nav12.NavService12Schema
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import ru.evlarex.way.nav09.AppNodeBuilder as Nav09Builder
import ru.evlarex.way.nav10.AppNodeBuilder as Nav10Builder
import ru.evlarex.way.nav10.LoginNodeBuilder as Nav10LoginBuilder
import ru.evlarex.way.nav12.AppNodeBuilder as Nav12Builder
import ru.evlarex.way.nav12.LoginNodeBuilder as Nav12LoginBuilder

class ComposedBuilderTest {

  /**
   * One instance is handed to both nav09's parent schema and nav10's login schema, so both graphs
   * resolve the same permissions paths.
   */
  private val permissionsSchema = NavService09ChildSchema()

  /**
   * This is a function rather than a value, so each call constructs a new PermissionsNodeBuilder.
   * A later permissions count above one therefore means a builder was dropped and made again.
   */
  private fun permissionsBuilder() = PermissionsNodeBuilder(object : PermissionsNodeBuilder.Factory {
    override fun createRootNode() = Flow("permissions")
    override fun createIntroNode() = Screen("intro")
    override fun createRequestNode() = Screen("request")
  }, permissionsSchema)

  private val nav09 = Nav09Builder(object : Nav09Builder.Factory {
    override fun createRootNode() = Flow("app")
    override fun createPage1Node() = Screen("page1")
    override fun createPermissionsNodeBuilder() = permissionsBuilder()
  }, NavService09ParentSchema(permissionsSchema))

  /**
   * These are bumped only inside the nav10 factory methods. They count builder creations, which
   * caching keeps at one each until an invalidation drops a builder.
   */
  private var loginBuilders = 0
  private var permissionsBuilders = 0
  private val nav10LoginSchema = NavService10LoginSchema(permissionsSchema)

  private val nav10 = Nav10Builder(object : Nav10Builder.Factory {
    override fun createRootNode() = Flow("app")
    override fun createPage2Node() = Screen("page2")
    override fun createPage1Node() = Screen("page1")
    override fun createLoginNodeBuilder(): NodeBuilder {
      loginBuilders++
      return Nav10LoginBuilder(object : Nav10LoginBuilder.Factory {
        override fun createRootNode() = Flow("login")
        override fun createCredentialsNode() = Screen("credentials")
        override fun createPermissionsNodeBuilder(): NodeBuilder {
          permissionsBuilders++
          return permissionsBuilder()
        }
      }, nav10LoginSchema)
    }
  }, NavService10Schema(nav10LoginSchema))

  private val nav12 = Nav12Builder(object : Nav12Builder.Factory {
    override fun createRootNode(timeout: Int) = Flow("app", timeout)
    override fun createPage2Node() = Screen("page2")
    override fun createPage1Node(charset: Charset) = Screen("page1", charset)
    // Each nav12 factory method receives the payload looked up for its node's path. The node it
    // makes carries that payload back for the assertions.
    override fun createLoginNodeBuilder(defaultUserName: String) = Nav12LoginBuilder(object : Nav12LoginBuilder.Factory {
      override fun createRootNode(defaultUserName: String) = Flow("login", defaultUserName)
      override fun createOtpNode(useAnimation: Boolean) = Screen("otp", useAnimation)
      override fun createCredentialsNode(defaultPhone: String) = Screen("credentials", defaultPhone)
    }, NavService12LoginSchema())
  }, NavService12Schema(NavService12LoginSchema()))

  /**
   * Keys are absolute paths from app down. The tests remove one entry with minus to provoke the
   * missing-payload error for that path.
   */
  private val nav12Payloads: Map<Path, Any> = mapOf(
    Path("app") to 30,
    Path("app", "page1") to Charsets.UTF_8,
    Path("app", "page1", "login") to "guest",
    Path("app", "page1", "login", "credentials") to "+7 900 000-00-00",
    Path("app", "page1", "login", "credentials", "otp") to false,
  )

  @Test
  fun `composed graphs build child schema paths through child builders`() {
    assertEquals(Screen("page1"), nav09.build(Path("app", "page1"), emptyMap()))
    assertEquals(Flow("permissions"), nav09.build(Path("app", "page1", "permissions"), emptyMap()))
    assertEquals(Screen("request"), nav09.build(Path("app", "page1", "permissions", "intro", "request"), emptyMap()))

    assertEquals(Screen("page2"), nav10.build(Path("app", "page2"), emptyMap()))
    assertEquals(Flow("login"), nav10.build(Path("app", "page1", "login"), emptyMap()))
    assertEquals(Screen("credentials"), nav10.build(Path("app", "page1", "login", "credentials"), emptyMap()))
    assertEquals(
      Screen("intro"),
      nav10.build(Path("app", "page1", "login", "credentials", "permissions", "intro"), emptyMap()),
    )

    assertEquals(
      Screen("credentials", "+7 900 000-00-00"),
      nav12.build(Path("app", "page1", "login", "credentials"), nav12Payloads),
    )
  }

  @Test
  fun `payloads keyed by absolute path reach the factory, a missing one fails`() {
    // the login builder is made with the login payload, before any build under login
    val noLogin = assertFailsWith<IllegalStateException> {
      // Building credentials needs the login payload as well, because the login builder is created
      // with it before the credentials node is made.
      nav12.build(Path("app", "page1", "login", "credentials"), nav12Payloads - Path("app", "page1", "login"))
    }
    assertEquals("no payload for \"app/page1/login\"", noLogin.message)

    assertEquals(Flow("app", 30), nav12.build(Path("app"), nav12Payloads))
    assertEquals(Screen("page1", Charsets.UTF_8), nav12.build(Path("app", "page1"), nav12Payloads))
    assertEquals(Flow("login", "guest"), nav12.build(Path("app", "page1", "login"), nav12Payloads))
    assertEquals(Screen("otp", false), nav12.build(Path("app", "page1", "login", "credentials", "otp"), nav12Payloads))

    val noPage1 = assertFailsWith<IllegalStateException> {
      nav12.build(Path("app", "page1"), nav12Payloads - Path("app", "page1"))
    }
    assertEquals("no payload for \"app/page1\"", noPage1.message)
    val noOtp = assertFailsWith<IllegalStateException> {
      nav12.build(Path("app", "page1", "login", "credentials", "otp"), nav12Payloads - Path("app", "page1", "login", "credentials", "otp"))
    }
    // The message shows the path rooted at login rather than app, so the failed lookup ran inside
    // the login builder using its re-rooted key.
    assertEquals("no payload for \"login/credentials/otp\"", noOtp.message)
  }

  @Test
  fun `child builders are created once and dropped when the path leaves their flow`() {
    val output = ByteArrayOutputStream()
    val stdout = System.out
    // The PrintStream flushes automatically, so the removal messages are in the buffer by the time
    // it is read.
    System.setOut(PrintStream(output, true))
    try {
      val intro = Path("app", "page1", "login", "credentials", "permissions", "intro")
      nav10.build(intro, emptyMap())
      nav10.build(Path("app", "page1", "login", "credentials"), emptyMap())
      nav10.build(intro, emptyMap())
      // Three builds, including a return to the deeper path, created each child builder only once,
      // because the cached builders were reused.
      assertEquals(1 to 1, loginBuilders to permissionsBuilders)

      // a path inside the permissions flow reaches login re-rooted, so both builders stay
      nav10.invalidateCache(intro)
      nav10.build(intro, emptyMap())
      assertEquals(1 to 1, loginBuilders to permissionsBuilders)

      // login survives and gets login/credentials, which its permissions builder's flow is not a prefix of
      nav10.invalidateCache(Path("app", "page1", "login", "credentials"))
      nav10.build(intro, emptyMap())
      assertEquals(1 to 2, loginBuilders to permissionsBuilders)

      // A path outside page1 drops the login builder, and its permissions builder goes with it.
      // The next build makes both again, which gives counts of 2 and 3.
      nav10.invalidateCache(Path("app", "page2"))
      nav10.build(intro, emptyMap())
      assertEquals(2 to 3, loginBuilders to permissionsBuilders)
    } finally {
      System.setOut(stdout)
    }
    val printed = output.toString()
    // The exact text of both removal messages is pinned here, with the path each builder saw: the
    // login builder's path is absolute, and the permissions builder's is rooted at login.
    assertTrue("AppNodeBuilder: removing nodeBuilder for app/page1/login" in printed, printed)
    assertTrue("LoginNodeBuilder: removing nodeBuilder for login/credentials/permissions" in printed, printed)
  }
}
