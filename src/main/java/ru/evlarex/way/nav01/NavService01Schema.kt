/*
 * Describes one navigation region rooted at app, mapping segment names to absolute paths and paths
 * to node kinds, and reports no children.
 */
package ru.evlarex.way.nav01

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Segment

class NavService01Schema : Schema {

    override val regions: List<RegionId> = listOf(
        RegionId(Path("app"))
    )

    override fun children(regionId: RegionId): Set<Segment> =
        setOf()

    override fun children(regionId: RegionId, segment: Segment): Set<Segment> =
        setOf()

    override fun target(regionId: RegionId, segment: Segment): Path? {
        // Any region other than the single app region fails with IllegalStateException before the
        // lookup.
        check(regionId == regions[0]) { "unknown regionId=$regionId" }
        return when (segment.value) {
            "app" -> Path("app")
            "intro" -> Path("app", "intro")
            else -> null
        }
    }

    override fun nodeType(regionId: RegionId, path: Path): Schema.NodeType {
        check(regionId == regions[0]) { "unknown regionId=$regionId" }
        // Paths outside the two known nodes throw, whereas target returns null for an unknown
        // segment.
        return when (path) {
            Path("app") -> Schema.NodeType.Flow
            Path("app", "intro") -> Schema.NodeType.Screen
            else -> error("internal error: no nodeType for path=$path")
        }
    }
}
