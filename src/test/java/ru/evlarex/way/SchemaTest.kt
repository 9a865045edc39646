/*
 * Exercises the Schema implementations from the nav packages. target turns one segment in a region
 * into its absolute Path, nodeType classifies a full path as Screen or Flow, and children lists
 * nested entries. Composed schemas get their child schemas through constructors, and the tests
 * check that the child's answers appear under the parent's mount path. Unknown segments give null,
 * while unknown paths or regions throw IllegalStateException.
 */
package ru.evlarex.way

import ru.evlarex.way.Schema.NodeType
import ru.evlarex.way.nav01.NavService01Schema
import ru.evlarex.way.nav03.NavService03Schema
import ru.evlarex.way.nav05.NavService05Schema
import ru.evlarex.way.nav06.NavService06Schema
import ru.evlarex.way.nav07.NavService07Schema
import ru.evlarex.way.nav08.NavService08Schema
import ru.evlarex.way.nav09.NavService09ParentSchema
import ru.evlarex.way.nav09.child.NavService09ChildSchema
import ru.evlarex.way.nav10.NavService10LoginSchema
import ru.evlarex.way.nav10.NavService10Schema
import ru.evlarex.way.nav11.NavService11Schema
import ru.evlarex.way.nav12.NavService12LoginSchema
import ru.evlarex.way.nav12.NavService12Schema
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertTrue

class SchemaTest {

  /**
   * These helpers run each lookup in the schema's first region; the failure test calls the
   * two-argument forms directly when it needs a region that does not exist.
   */
  private fun Schema.target(segment: String) = target(regions.first(), Segment(segment))

  private fun Schema.nodeType(vararg path: String) = nodeType(regions.first(), Path(*path))

  @Test
  fun `a schema gives a segment's absolute path and that path's node type`() {
    val schema = NavService06Schema()
    // A leaf segment resolves to its full four-segment path, while the root segment resolves to
    // itself.
    assertEquals(Path("app", "intro", "main", "test"), schema.target("test"))
    assertEquals(Path("app"), schema.target("app"))
    assertEquals(NodeType.Screen, schema.nodeType("app", "intro", "main", "test"))
    assertEquals(NodeType.Flow, schema.nodeType("app"))
    // Both the region-level and the segment-level children queries are empty for this schema.
    assertTrue(schema.children(schema.regions.first()).isEmpty())
    assertTrue(schema.children(schema.regions.first(), Segment("intro")).isEmpty())
  }

  @Test
  fun `composed schemas mount the child's answers under their own path`() {
    val nav09 = NavService09ParentSchema(NavService09ChildSchema())
    // The child's "request" screen appears under the parent's mount at app/page1/permissions, and
    // that mount point itself reports Flow.
    assertEquals(Path("app", "page1", "permissions", "intro", "request"), nav09.target("request"))
    assertEquals(NodeType.Flow, nav09.nodeType("app", "page1", "permissions"))
    assertEquals(NodeType.Screen, nav09.nodeType("app", "page1", "permissions", "intro", "request"))

    val nav10 = NavService10Schema(NavService10LoginSchema(NavService09ChildSchema()))
    assertEquals(Path("app", "page2"), nav10.target("page2"))
    assertEquals(Path("app", "page1", "login", "credentials"), nav10.target("credentials"))
    // Three levels compose here. The login schema is mounted under app/page1, and
    // NavService09ChildSchema is mounted under its credentials screen, so "intro" carries both
    // prefixes. A Screen such as credentials can hold a Flow such as permissions below it.
    assertEquals(Path("app", "page1", "login", "credentials", "permissions", "intro"), nav10.target("intro"))
    assertEquals(NodeType.Flow, nav10.nodeType("app", "page1", "login"))
    assertEquals(NodeType.Screen, nav10.nodeType("app", "page1", "login", "credentials"))
    assertEquals(NodeType.Flow, nav10.nodeType("app", "page1", "login", "credentials", "permissions"))
    assertEquals(NodeType.Screen, nav10.nodeType("app", "page1", "login", "credentials", "permissions", "intro"))

    val nav12 = NavService12Schema(NavService12LoginSchema())
    // The otp screen sits below the credentials screen inside the mounted login flow.
    assertEquals(Path("app", "page1", "login", "credentials", "otp"), nav12.target("otp"))
    assertEquals(NodeType.Screen, nav12.nodeType("app", "page1", "login", "credentials", "otp"))
  }

  @Test
  fun `an unknown segment gives null, an unknown path or region fails`() {
    // The same failure checks run against each listed schema, including the composed ones.
    val schemas = listOf(
      NavService01Schema(), NavService03Schema(), NavService05Schema(), NavService07Schema(),
      NavService08Schema(), NavService11Schema(),
      NavService09ParentSchema(NavService09ChildSchema()),
      NavService10Schema(NavService10LoginSchema(NavService09ChildSchema())),
      NavService12Schema(NavService12LoginSchema()),
    )
    for (schema in schemas) {
      assertNull(schema.target("nowhere"), "$schema")
      // Both a shallow and a nested unknown path must fail with the same message format.
      for (path in listOf(Path("app", "nowhere"), Path("app", "page1", "login", "nowhere"))) {
        val unknownPath = assertFailsWith<IllegalStateException> { schema.nodeType(schema.regions.first(), path) }
        // The regex requires the message to name the path and to end with the unknown segment.
        assertTrue(unknownPath.message!!.matches(Regex("internal error: no nodeType for path=.*nowhere")), "$schema")
      }
      // An unknown region throws even for target, whereas an unknown segment in a known region
      // only gives null.
      val unknownRegion = assertFailsWith<IllegalStateException> { schema.target(RegionId(Path("other")), Segment("app")) }
      assertTrue(unknownRegion.message!!.startsWith("unknown regionId="), "$schema")
      assertFailsWith<IllegalStateException> { schema.nodeType(RegionId(Path("other")), Path("app")) }
    }
    // The login schema is also checked on its own; its paths start at "login" rather than "app".
    val nav10Login = NavService10LoginSchema(NavService09ChildSchema())
    assertNull(nav10Login.target("nowhere"))
    assertFailsWith<IllegalStateException> { nav10Login.nodeType("login", "credentials", "permissions", "nowhere") }
  }
}
