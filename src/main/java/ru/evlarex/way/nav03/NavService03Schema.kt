/*
 * Describes one navigation region, "app", with a fixed table that maps segment names to full paths
 * and paths to node kinds. target and nodeType accept only regions[0] and throw for any other
 * region, while children always returns empty for every region. The four paths target can return
 * are exactly the ones nodeType classifies, so any path obtained from target has a node type.
 */
package ru.evlarex.way.nav03

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Schema.NodeType
import ru.evlarex.way.Segment

public class NavService03Schema : Schema {

  override val regions: List<RegionId> = listOf(RegionId(Path("app")))

  override fun children(regionId: RegionId): Set<Segment> {
    return emptySet()
  }

  override fun children(regionId: RegionId, segment: Segment): Set<Segment> {
    return emptySet()
  }

  override fun target(regionId: RegionId, segment: Segment): Path? {
    // An unmapped segment gives null rather than an exception, but an unknown region throws;
    // callers such as targetOrError turn that null into an error themselves.
    return if (regionId == regions[0]) {
      when (segment.value) {
        "app" -> Path("app")
        "onboarding" -> Path("app", "login", "onboarding")
        "intro" -> Path("app", "login", "onboarding", "intro")
        "login" -> Path("app", "login")
        else -> null
      }
    } else throw IllegalStateException("unknown regionId=$regionId")
  }

  override fun nodeType(regionId: RegionId, path: Path): NodeType {
    return if (regionId == regions[0]) {
      if (path == Path("app")) {
        NodeType.Flow
      } else if (path == Path("app", "login")) {
        NodeType.Flow
      } else if (path == Path("app", "login", "onboarding")) {
        NodeType.Flow
      } else if (path == Path("app", "login", "onboarding", "intro")) {
        NodeType.Screen
      } else throw IllegalStateException("internal error: no nodeType for path=$path")
    } else throw IllegalStateException("unknown regionId=$regionId")
  }

}
