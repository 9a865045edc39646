/*
 * Checks that Path behaves as a value built from Segment lists, and checks its append, drop,
 * startsWith and removePrefix operations.
 */
package ru.evlarex.way

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class PathTest {

  @Test
  fun `paths compare by value and append, drop and strip prefixes`() {
    val path = Path("app", "login", "credentials")
    assertEquals(listOf(Segment("app"), Segment("login"), Segment("credentials")), path.segments)
    assertEquals(3, path.length)
    assertEquals("app/login/credentials", path.toString())
    // A new Path with the same segments finds the map entry, so equality and hashing go by
    // segments, not identity.
    assertEquals("found", mapOf(path to "found")[Path("app", "login", "credentials")])

    assertEquals(path, Path("app") append Path("login", "credentials"))
    assertEquals(path, Path("app", "login").append(Path("credentials")))
    assertEquals(Path("login", "credentials"), path.drop(1))
    // Dropping more segments than exist gives the empty Path instead of failing.
    assertEquals(Path(), Path("app").drop(2))

    assertTrue(path.startsWith(Path("app", "login")))
    assertTrue(path.startsWith(path))
    assertFalse(path.startsWith(Path("login")))
    // A shorter path never starts with a longer one.
    assertFalse(Path("app").startsWith(path))

    assertEquals(Path("credentials"), path.removePrefix(Path("app", "login")))
    // A prefix that does not match leaves the path unchanged rather than failing.
    assertEquals(path, path.removePrefix(Path("login")))
  }
}
