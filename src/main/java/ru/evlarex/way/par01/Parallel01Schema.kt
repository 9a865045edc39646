/*
 * Resolves targets for a single region rooted at par01App and nests par01MainSchema's paths
 * beneath it. nodeType answers Flow for the root. For paths under par01App/par01Main it strips
 * par01App and asks par01MainSchema, using only that schema's first region, whereas target
 * searches all of its regions. Both children overloads return empty sets, and unknown region ids
 * throw.
 */
package ru.evlarex.way.par01

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Segment
import ru.evlarex.way.append
import ru.evlarex.way.removePrefix
import ru.evlarex.way.startsWith

public class Parallel01Schema(
    private val par01MainSchema: Schema,
) : Schema {
    override val regions: List<RegionId> = listOf(RegionId(Path("par01App")))

    /**
     * Every segment except par01App is resolved by the first of par01MainSchema's regions that has a
     * target and nested under par01App. The result is null when no region has one.
     */
    override fun target(regionId: RegionId, segment: Segment): Path? = when (regionId) {
        regions[0] -> when (segment) {
            Segment("par01App") -> Path("par01App")
            else -> par01MainSchema.regions.firstNotNullOfOrNull { par01MainSchema.target(it, segment) }?.let { par01MainPath ->
                Path("par01App").append(par01MainPath)
            }
        }
        else -> error("unknown regionId=$regionId")
    }

    override fun children(regionId: RegionId): Set<Segment> = emptySet()

    override fun children(regionId: RegionId, segment: Segment): Set<Segment> = emptySet()

    override fun nodeType(regionId: RegionId, path: Path): Schema.NodeType = when (regionId) {
        regions[0] -> when {
            path == Path("par01App") -> Schema.NodeType.Flow
            // removePrefix undoes the par01App nesting added by target, so par01MainSchema sees
            // paths in its own form again.
            path.startsWith(Path("par01App", "par01Main")) ->
                par01MainSchema.nodeType(par01MainSchema.regions.first(), path.removePrefix(Path("par01App")))
            else -> error("internal error: no nodeType for path=$path")
        }
        else -> error("unknown regionId=$regionId")
    }
}
