/*
 * Maps app-graph segments to absolute paths and node kinds, and delegates the login subtree to the
 * login schema it is given. Answers from the login schema come back rooted at login and are placed
 * under app/page1. Only the single region rooted at app passes the region check in either lookup.
 */
package ru.evlarex.way.nav10

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Segment
import ru.evlarex.way.append
import ru.evlarex.way.removePrefix
import ru.evlarex.way.startsWith

/**
 * Single region rooted at "app". Segments it doesn't know go to loginSchema, whose paths are mounted
 * under app/page1.
 */
class NavService10Schema(
    private val loginSchema: Schema
) : Schema {

  override val regions: List<RegionId> = listOf(RegionId(Path("app")))

  override fun children(regionId: RegionId): Set<Segment> = emptySet()

  override fun children(regionId: RegionId, segment: Segment): Set<Segment> = emptySet()

  /**
   * Own segments map to fixed paths. Any other segment is asked of loginSchema, and its answer is
   * appended under app/page1, so credentials gives app/page1/login/credentials. An unknown segment
   * stays null.
   */
  override fun target(regionId: RegionId, segment: Segment): Path? {
    check(regionId == regions[0]) { "unknown regionId=$regionId" }
    return when (segment) {
      Segment("app") -> Path("app")
      Segment("page1") -> Path("app", "page1")
      Segment("page2") -> Path("app", "page2")
      else -> loginSchema.target(loginSchema.regions.first(), segment)?.let { Path("app", "page1").append(it) }
    }
  }

  override fun nodeType(regionId: RegionId, path: Path): Schema.NodeType {
    check(regionId == regions[0]) { "unknown regionId=$regionId" }
    return when {
      path == Path("app") -> Schema.NodeType.Flow
      path == Path("app", "page1") -> Schema.NodeType.Screen
      path == Path("app", "page2") -> Schema.NodeType.Screen
      // Stripping app/page1 hands the login schema paths that start at login, the form its own
      // checks compare against. For example, app/page1/login/credentials is asked as
      // login/credentials, which is a Screen.
      path.startsWith(Path("app", "page1", "login")) ->
        loginSchema.nodeType(loginSchema.regions.first(), path.removePrefix(Path("app", "page1")))
      else -> error("internal error: no nodeType for path=$path")
    }
  }
}
