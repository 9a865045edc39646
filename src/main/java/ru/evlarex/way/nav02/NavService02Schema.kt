/*
 * Schema for one region rooted at app with a nested flow, app/permissions, that holds the intro
 * screen; target turns segment names into absolute paths and nodeType classifies them.
 */
package ru.evlarex.way.nav02

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Segment

class NavService02Schema : Schema {

    override val regions: List<RegionId> = listOf(
        RegionId(Path("app"))
    )

    override fun children(regionId: RegionId): Set<Segment> =
        setOf()

    override fun children(regionId: RegionId, segment: Segment): Set<Segment> =
        setOf()

    override fun target(regionId: RegionId, segment: Segment): Path? {
        check(regionId == regions[0]) { "unknown regionId=$regionId" }
        // Segment names are unique across depths, so intro resolves directly to
        // app/permissions/intro without naming its parent, and unknown names give null.
        return when (segment.value) {
            "app" -> Path("app")
            "permissions" -> Path("app", "permissions")
            "intro" -> Path("app", "permissions", "intro")
            else -> null
        }
    }

    override fun nodeType(regionId: RegionId, path: Path): Schema.NodeType {
        check(regionId == regions[0]) { "unknown regionId=$regionId" }
        // Both app and app/permissions are flows, and any other unlisted path throws.
        return when (path) {
            Path("app") -> Schema.NodeType.Flow
            Path("app", "permissions") -> Schema.NodeType.Flow
            Path("app", "permissions", "intro") -> Schema.NodeType.Screen
            else -> error("internal error: no nodeType for path=$path")
        }
    }
}
