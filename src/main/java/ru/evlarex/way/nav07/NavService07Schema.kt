/*
 * Fixed schema with a single region rooted at "app". nodeType maps five known full paths to Flow
 * or Screen. target maps a bare segment name to its full path, which requires segment names to be
 * unique across the tree. Both children overloads report no children. A region other than the
 * first fails, an unknown path fails in nodeType, and an unknown segment yields null from target.
 */
package ru.evlarex.way.nav07

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Schema.NodeType
import ru.evlarex.way.Schema.NodeType.Flow
import ru.evlarex.way.Schema.NodeType.Screen
import ru.evlarex.way.Segment

class NavService07Schema : Schema {
  override fun nodeType(regionId: RegionId, path: Path): NodeType {
    if (regionId == regions[0]) {
      return when {
        path == Path("app") -> Flow
        path == Path("app", "onboarding") -> Flow
        path == Path("app", "login") -> Flow
        path == Path("app", "onboarding", "intro") -> Screen
        path == Path("app", "login", "credentials") -> Screen
        else -> error("internal error: no nodeType for path=$path")
      }
    }
    error("unknown regionId=$regionId")
  }

  override fun children(regionId: RegionId, segment: Segment): Set<Segment> {
    return emptySet()
  }

  override fun target(regionId: RegionId, segment: Segment): Path? {
    if (regionId == regions[0]) {
      return when (segment.value) {
        "app" -> Path("app")
        "onboarding" -> Path("app", "onboarding")
        "intro" -> Path("app", "onboarding", "intro")
        "login" -> Path("app", "login")
        "credentials" -> Path("app", "login", "credentials")
        else -> null
      }
    }
    error("unknown regionId=$regionId")
  }

  override fun children(regionId: RegionId): Set<Segment> {
    return emptySet()
  }

  /**
   * The node builders take their targets from regions.first(), so this entry is the region they
   * resolve against.
   */
  override val regions: List<RegionId> = listOf(RegionId(Path("app")))
}
