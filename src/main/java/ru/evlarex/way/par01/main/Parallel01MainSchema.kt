/*
 * Combines two child schemas into one parallel node named "par01Main", with one region per child.
 * Segment lookups go to the matching child, and the path it returns is placed under "par01Main".
 * Node types are resolved by path prefix and handed to a child after that root is stripped.
 * Neither this schema nor its children calls list any children.
 */
package ru.evlarex.way.par01.main

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Segment
import ru.evlarex.way.append
import ru.evlarex.way.removePrefix
import ru.evlarex.way.startsWith

class Parallel01MainSchema(
    private val par01TopSchema: Schema,
    private val par01BottomSchema: Schema,
) : Schema {

    override val regions: List<RegionId> = listOf(
        RegionId(Path("par01Main", "par01Top")),
        RegionId(Path("par01Main", "par01Bottom")),
    )

    override fun children(regionId: RegionId): Set<Segment> = emptySet()

    override fun children(regionId: RegionId, segment: Segment): Set<Segment> = emptySet()

    /**
     * Lookups go to each child's first region, and the child's path comes back mounted under
     * "par01Main"; the "par01Main" segment itself is answered in either region.
     */
    override fun target(regionId: RegionId, segment: Segment): Path? {
        // Example: in regions[0], the segment "par01TopIntro" gets Path("par01Top",
        // "par01TopIntro") from the top schema and is returned as
        // par01Main/par01Top/par01TopIntro. A null from the child falls through to the "par01Main"
        // check.
        return when (regionId) {
            regions[0] -> par01TopSchema.target(par01TopSchema.regions.first(), segment)
            regions[1] -> par01BottomSchema.target(par01BottomSchema.regions.first(), segment)
            else -> error("unknown regionId=$regionId")
        }?.let { Path("par01Main").append(it) }
            ?: Path("par01Main").takeIf { segment == Segment("par01Main") }
    }

    override fun nodeType(
        regionId: RegionId,
        path: Path,
    ): Schema.NodeType {
        return when (regionId) {
            regions[0] -> {
                // The exact root check runs first, and the prefix checks then pick the child. For
                // example, par01Main/par01Top/par01TopIntro is stripped to par01Top/par01TopIntro,
                // and the top schema answers Screen.
                when {
                    path == Path("par01Main") ->
                        Schema.NodeType.Parallel
                    path.startsWith(Path("par01Main", "par01Top")) ->
                        par01TopSchema.nodeType(
                            par01TopSchema.regions.first(),
                            path.removePrefix(Path("par01Main")),
                        )
                    path.startsWith(Path("par01Main", "par01Bottom")) ->
                        par01BottomSchema.nodeType(
                            par01BottomSchema.regions.first(),
                            path.removePrefix(Path("par01Main")),
                        )
                    else -> error("internal error: no nodeType for path=$path")
                }
            }
            else -> error("unknown regionId=$regionId")
        }
    }
}
