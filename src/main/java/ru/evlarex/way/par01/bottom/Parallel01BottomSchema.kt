/*
 * Describes the par01Bottom flow to the navigation code: one region, no child segments, and fixed
 * maps from segment names to full paths and from paths to node kinds.
 */
package ru.evlarex.way.par01.bottom

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Schema.NodeType
import ru.evlarex.way.Segment

internal class Parallel01BottomSchema : Schema {

  override val regions: List<RegionId> = listOf(
    RegionId(Path("par01Bottom")),
  )

  override fun children(regionId: RegionId): Set<Segment> =
    setOf()

  override fun children(regionId: RegionId, segment: Segment): Set<Segment> =
    setOf()

  override fun target(regionId: RegionId, segment: Segment): Path? =
    when (regionId) {
      // For example, Segment("par01BottomMain") resolves to Path("par01Bottom",
      // "par01BottomMain"); unknown names give null, which targetOrError turns into an error.
      regions[0] -> when (segment.value) {
        "par01Bottom" -> Path("par01Bottom")
        "par01BottomMain" -> Path("par01Bottom", "par01BottomMain")
        else -> null
      }

      else -> error("unknown regionId=$regionId")
    }

  override fun nodeType(regionId: RegionId, path: Path): NodeType =
    when (regionId) {
      regions[0] -> when (path) {
        Path("par01Bottom") -> NodeType.Flow
        Path("par01Bottom", "par01BottomMain") -> NodeType.Screen
        else -> error("internal error: no nodeType for path=$path")
      }

      else -> error("unknown regionId=$regionId")
    }
}
