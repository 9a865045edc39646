/*
 * Checks the target builders. nav01's intro gives a flow-relative path with no payload, nav12's
 * builders carry payloads, LoginTargets prefixes its paths with a given base, and login keeps its
 * onFinish callback.
 */
package ru.evlarex.way

import ru.evlarex.way.nav01.app as nav01App
import ru.evlarex.way.nav12.LoginTargets
import ru.evlarex.way.nav12.app as nav12App
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertSame

class TargetsTest {

  @Test
  fun `targets are relative to their flow or under a prefix and carry payload and onFinish`() {
    val intro = Target.nav01App.intro
    assertEquals(Path("intro"), intro.path)
    assertNull(intro.payload)

    val page1 = Target.nav12App.page1(Charsets.UTF_8)
    assertEquals(Path("page1"), page1.path)
    assertEquals(Charsets.UTF_8, page1.payload)

    val otp = LoginTargets(Path("app", "page1", "login")).otp(useAnimation = true)
    // Given a base path, LoginTargets returns an absolute path and inserts the credentials step
    // before otp.
    assertEquals(Path("app", "page1", "login", "credentials", "otp"), otp.path)
    assertEquals(true, otp.payload)

    val back = object : FlowTransition<Unit> {}
    // onFinish maps a result code to a FlowTransition; code 0 returns the exact object passed in,
    // which is checked by identity.
    val login = Target.nav12App.login("guest") { code -> if (code == 0) back else error("code $code") }
    assertEquals(Path("page1", "login"), login.path)
    assertEquals("guest", login.payload)
    assertSame(back, login.onFinish(0))
  }
}
