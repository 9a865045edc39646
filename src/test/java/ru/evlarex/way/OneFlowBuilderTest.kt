/*
 * Checks single-flow graphs, where the app builder makes every screen itself and no child builders
 * are involved. nav05 keeps its screens directly under app, while nav06 chains them as
 * app/intro/main/test, so the same factory methods answer different paths. Any path outside the
 * graph, under another root, or empty must fail with an error naming the app node and echoing the
 * path.
 */
package ru.evlarex.way

import ru.evlarex.way.nav01.NavService01Schema
import ru.evlarex.way.nav05.NavService05Schema
import ru.evlarex.way.nav06.NavService06Schema
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import ru.evlarex.way.nav01.AppNodeBuilder as Nav01Builder
import ru.evlarex.way.nav05.AppNodeBuilder as Nav05Builder
import ru.evlarex.way.nav06.AppNodeBuilder as Nav06Builder

class OneFlowBuilderTest {

  private val nav01 = Nav01Builder(object : Nav01Builder.Factory {
    override fun createRootNode() = Flow("app")
    override fun createIntroNode() = Screen("intro")
  }, NavService01Schema())

  private val nav05 = Nav05Builder(object : Nav05Builder.Factory {
    override fun createRootNode() = Flow("app")
    override fun createTestNode() = Screen("test")
    override fun createMainNode() = Screen("main")
    override fun createIntroNode() = Screen("intro")
  }, NavService05Schema())

  private val nav06 = Nav06Builder(object : Nav06Builder.Factory {
    override fun createRootNode() = Flow("app")
    override fun createIntroNode() = Screen("intro")
    override fun createMainNode() = Screen("main")
    override fun createTestNode() = Screen("test")
  }, NavService06Schema())

  @Test
  fun `every path of a one-flow graph builds its node through the factory`() {
    assertEquals(Flow("app"), nav01.build(Path("app"), emptyMap()))
    assertEquals(Screen("intro"), nav01.build(Path("app", "intro"), emptyMap()))

    assertEquals(Flow("app"), nav05.build(Path("app"), emptyMap()))
    assertEquals(Screen("test"), nav05.build(Path("app", "test"), emptyMap()))
    assertEquals(Screen("main"), nav05.build(Path("app", "main"), emptyMap()))
    assertEquals(Screen("intro"), nav05.build(Path("app", "intro"), emptyMap()))

    // nav06 nests each screen inside the previous one, so main can only be reached through intro,
    // and test only through both.
    assertEquals(Screen("intro"), nav06.build(Path("app", "intro"), emptyMap()))
    assertEquals(Screen("main"), nav06.build(Path("app", "intro", "main"), emptyMap()))
    assertEquals(Screen("test"), nav06.build(Path("app", "intro", "main", "test"), emptyMap()))
  }

  @Test
  fun `a path outside the graph or under another root fails`() {
    for (builder in listOf(nav01, nav05, nav06)) {
      // The cases cover an unknown child, a foreign root, a screen named without its app prefix
      // and the empty path. All four must fail with the same app-node message.
      for (path in listOf(Path("app", "nowhere"), Path("other", "intro"), Path("intro"), Path())) {
        val failure = assertFailsWith<IllegalStateException> { builder.build(path, emptyMap()) }
        assertEquals("illegal path build requested for \"app\" node: $path", failure.message)
      }
    }
    // nav05 screens sit directly under app, so nav06's nested path is not one of them
    assertFailsWith<IllegalStateException> { nav05.build(Path("app", "intro", "main"), emptyMap()) }
  }
}
