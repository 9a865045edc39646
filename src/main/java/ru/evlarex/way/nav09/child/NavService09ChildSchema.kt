/*
 * Describes a standalone permissions navigation schema with one region rooted at permissions: a
 * flow at the root and two screens, intro and request. Segment names map to full paths through
 * target, and those paths map to node types through nodeType. Both methods throw for any region
 * except the single declared one.
 */
package ru.evlarex.way.nav09.child

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Segment

class NavService09ChildSchema : Schema {

  override val regions: List<RegionId> = listOf(
    RegionId(
      rootPath = Path("permissions")
    )
  )

  override fun children(regionId: RegionId): Set<Segment> = emptySet()

  override fun children(regionId: RegionId, segment: Segment): Set<Segment> = emptySet()

  override fun target(regionId: RegionId, segment: Segment): Path? {
    if (regionId == regions[0]) {
      return when (segment) {
        Segment("permissions") -> Path("permissions")
        Segment("intro") -> Path("permissions", "intro")
        // Request is nested inside intro, so its path has three segments rather than two.
        Segment("request") -> Path("permissions", "intro", "request")
        else -> null
      }
    } else {
      error("unknown regionId=$regionId")
    }
  }

  override fun nodeType(
    regionId: RegionId,
    path: Path
  ): Schema.NodeType {
    if (regionId == regions[0]) {
      return when (path) {
        Path("permissions") -> Schema.NodeType.Flow
        Path("permissions", "intro") -> Schema.NodeType.Screen
        Path("permissions", "intro", "request") -> Schema.NodeType.Screen

        else -> {
          // Only the three paths produced by target have a node type; any other path fails here.
          error("internal error: no nodeType for path=$path")
        }
      }
    } else {
      error("unknown regionId=$regionId")
    }
  }
}
