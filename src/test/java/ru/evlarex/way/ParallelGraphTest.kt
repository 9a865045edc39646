/*
 * Checks a graph whose app flow holds a parallel node with top and bottom regions, each region a
 * flow made by its own child builder. The schemas nest the same way: the app schema wraps the main
 * schema, which wraps top and bottom, and the builder factories mirror that. Counters bumped in
 * also on each region builder let the cache test see which builder an invalidation kept.
 */
package ru.evlarex.way

import ru.evlarex.way.Schema.NodeType
import ru.evlarex.way.par01.Par01AppNodeBuilder
import ru.evlarex.way.par01.Parallel01Schema
import ru.evlarex.way.par01.bottom.Par01BottomNodeBuilder
import ru.evlarex.way.par01.bottom.Parallel01BottomSchema
import ru.evlarex.way.par01.main.Par01MainNodeBuilder
import ru.evlarex.way.par01.main.Parallel01MainSchema
import ru.evlarex.way.par01.top.Par01TopNodeBuilder
import ru.evlarex.way.par01.top.Parallel01TopSchema
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class ParallelGraphTest {

  private val topSchema = Parallel01TopSchema()
  private val bottomSchema = Parallel01BottomSchema()
  /**
   * The main schema wraps both region schemas. The tests use regions[1] to resolve bottom's
   * segments, and that region does not know top's intro.
   */
  private val mainSchema = Parallel01MainSchema(topSchema, bottomSchema)
  private val schema = Parallel01Schema(mainSchema)

  private var topBuilders = 0
  private var bottomBuilders = 0

  private val app = Par01AppNodeBuilder(object : Par01AppNodeBuilder.Factory {
    override fun createRootNode() = Flow("par01App")
    override fun createPar01MainNodeBuilder() = Par01MainNodeBuilder(object : Par01MainNodeBuilder.Factory {
      override fun createRootNode() = Parallel("par01Main")
      override fun createPar01TopNodeBuilder() = Par01TopNodeBuilder(object : Par01TopNodeBuilder.Factory {
        override fun createRootNode() = Flow("par01Top")
        override fun createPar01TopIntroNode() = Screen("par01TopIntro")
      }, topSchema).also { topBuilders++ }
      override fun createPar01BottomNodeBuilder() = Par01BottomNodeBuilder(object : Par01BottomNodeBuilder.Factory {
        override fun createRootNode() = Flow("par01Bottom")
        override fun createPar01BottomMainNode() = Screen("par01BottomMain")
      }, bottomSchema).also { bottomBuilders++ }
    }, mainSchema)
  }, schema)

  /**
   * Builds from string segments with no payloads, always through the app builder at the root.
   */
  private fun build(vararg path: String) = app.build(Path(*path), emptyMap())

  @Test
  fun `the parallel node and both regions' flows and screens build`() {
    assertEquals(Flow("par01App"), build("par01App"))
    assertEquals(Parallel("par01Main"), build("par01App", "par01Main"))
    assertEquals(Flow("par01Top"), build("par01App", "par01Main", "par01Top"))
    assertEquals(Screen("par01TopIntro"), build("par01App", "par01Main", "par01Top", "par01TopIntro"))
    assertEquals(Flow("par01Bottom"), build("par01App", "par01Main", "par01Bottom"))
    assertEquals(Screen("par01BottomMain"), build("par01App", "par01Main", "par01Bottom", "par01BottomMain"))
  }

  @Test
  fun `invalidating a path in one region keeps that region's builder and drops the other`() {
    val bottomMain = Path("par01App", "par01Main", "par01Bottom", "par01BottomMain")
    // Each region's builder is made on first use, so at this point top and bottom have one builder
    // each.
    build("par01App", "par01Main", "par01Top", "par01TopIntro")
    app.build(bottomMain, emptyMap())
    app.invalidateCache(bottomMain)
    build("par01App", "par01Main", "par01Top", "par01TopIntro")
    app.build(bottomMain, emptyMap())
    // Invalidating a bottom path kept bottom's builder but dropped top's, so rebuilding the top
    // path made a second top builder: 2 against 1.
    assertEquals(2 to 1, topBuilders to bottomBuilders)
  }

  @Test
  fun `the schema's targets are the paths its node types know`() {
    val region = schema.regions.first()
    val intro = Path("par01App", "par01Main", "par01Top", "par01TopIntro")
    // The app schema's target returns absolute paths even for segments two levels down, through
    // main and then top.
    assertEquals(intro, schema.target(region, Segment("par01TopIntro")))
    assertEquals(NodeType.Screen, schema.nodeType(region, intro))
    assertEquals(Path("par01App", "par01Main"), schema.target(region, Segment("par01Main")))
    assertEquals(NodeType.Parallel, schema.nodeType(region, Path("par01App", "par01Main")))
    assertEquals(Path("par01App", "par01Main", "par01Bottom"), schema.target(region, Segment("par01Bottom")))
    assertEquals(NodeType.Flow, schema.nodeType(region, Path("par01App", "par01Main", "par01Bottom")))
    val wholeBottomMain = Path("par01App", "par01Main", "par01Bottom", "par01BottomMain")
    assertEquals(wholeBottomMain, schema.target(region, Segment("par01BottomMain")))
    assertEquals(NodeType.Screen, schema.nodeType(region, wholeBottomMain))

    // Asked directly, the main schema answers relative to its own root par01Main, with no par01App
    // prefix.
    val bottomMain = mainSchema.target(mainSchema.regions[1], Segment("par01BottomMain"))
    assertEquals(Path("par01Main", "par01Bottom", "par01BottomMain"), bottomMain)
    // nodeType is called with the first region here, yet it still answers Screen for this bottom
    // path.
    assertEquals(NodeType.Screen, mainSchema.nodeType(mainSchema.regions.first(), bottomMain!!))
  }

  @Test
  fun `unknown segments, paths and regions of the parallel graph fail`() {
    // Unknown segments give null rather than an error, and a top-region segment is unknown to the
    // bottom region.
    assertNull(schema.target(schema.regions.first(), Segment("nowhere")))
    assertNull(mainSchema.target(mainSchema.regions[1], Segment("par01TopIntro")))
    // Passing a RegionId that this call rejects raises IllegalStateException instead of returning
    // null.
    assertFailsWith<IllegalStateException> { mainSchema.target(RegionId(Path("par01Main")), Segment("par01Main")) }
    assertFailsWith<IllegalStateException> { schema.nodeType(schema.regions.first(), Path("par01App", "par01Side")) }

    // Each bad path fails in the deepest builder that owns its prefix. A top screen placed under
    // bottom fails in par01Bottom, and a region root given without its app prefix fails at
    // par01App.
    val cases = mapOf(
      Path("par01App", "par01Main", "par01Side") to "\"par01Main\" node: par01Main/par01Side",
      Path("par01App", "par01Main", "par01Bottom", "par01TopIntro") to "\"par01Bottom\" node: par01Bottom/par01TopIntro",
      Path("par01App", "par01Main", "par01Top", "nowhere") to "\"par01Top\" node: par01Top/nowhere",
      Path("par01Top") to "\"par01App\" node: par01Top",
    )
    for ((path, message) in cases) {
      // The parallel node's own builder reports par01Main/par01Side, so the parallel level checks
      // its children just as flows do.
      val failure = assertFailsWith<IllegalStateException> { app.build(path, emptyMap()) }
      assertEquals("illegal path build requested for $message", failure.message)
    }
  }
}
