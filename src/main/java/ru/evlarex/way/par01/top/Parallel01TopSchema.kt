/*
 * Describes the standalone "par01Top" flow as a single region, with the flow root at par01Top and
 * its intro screen at par01Top/par01TopIntro. It maps segment names to those paths and reports
 * Flow or Screen for each, listing no children.
 */
package ru.evlarex.way.par01.top

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Segment

class Parallel01TopSchema : Schema {

    override val regions: List<RegionId> = listOf(RegionId(Path("par01Top")))

    override fun children(regionId: RegionId): Set<Segment> = emptySet()

    override fun children(regionId: RegionId, segment: Segment): Set<Segment> = emptySet()

    override fun target(regionId: RegionId, segment: Segment): Path? {
        return when (regionId) {
            regions[0] -> {
                // Unknown segments return null rather than throwing, which lets
                // Parallel01MainSchema fall back to its own "par01Main" answer.
                when (segment.value) {
                    "par01Top" -> Path("par01Top")
                    "par01TopIntro" -> Path("par01Top", "par01TopIntro")
                    else -> null
                }
            }
            else -> error("unknown regionId=$regionId")
        }
    }

    override fun nodeType(
        regionId: RegionId,
        path: Path,
    ): Schema.NodeType {
        return when (regionId) {
            regions[0] -> {
                // Only these two exact paths are known, and any other path throws.
                when (path) {
                    Path("par01Top") ->
                        Schema.NodeType.Flow
                    Path("par01Top", "par01TopIntro") ->
                        Schema.NodeType.Screen
                    else -> error("internal error: no nodeType for path=$path")
                }
            }
            else -> error("unknown regionId=$regionId")
        }
    }
}
