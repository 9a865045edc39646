/*
 * Describes one region rooted at "app" with no child segments. nodeType classifies six fixed paths
 * as Flow or Screen and fails on any other path. target maps a bare segment name to its full path
 * from "app", so "main" gives app/profile/main.
 */
package ru.evlarex.way.nav04

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Segment

class NavService04Schema : Schema {
    override val regions: List<RegionId> = listOf(RegionId(Path("app")))
    override fun children(regionId: RegionId, segment: Segment): Set<Segment> = emptySet()
    override fun children(regionId: RegionId): Set<Segment> = emptySet()
    override fun nodeType(regionId: RegionId, path: Path): Schema.NodeType {
        // check throws IllegalStateException for any region other than the single declared one, so
        // callers must pass regions[0].
        check(regionId == regions[0]) { "unknown regionId=$regionId" }
        return when {
            path == Path("app") -> Schema.NodeType.Flow
            path == Path("app", "permissions") -> Schema.NodeType.Flow
            path == Path("app", "profile") -> Schema.NodeType.Flow
            path == Path("app", "permissions", "intro") -> Schema.NodeType.Screen
            path == Path("app", "permissions", "request") -> Schema.NodeType.Screen
            path == Path("app", "profile", "main") -> Schema.NodeType.Screen
            else -> error("internal error: no nodeType for path=$path")
        }
    }

    override fun target(regionId: RegionId, segment: Segment): Path? {
        check(regionId == regions[0]) { "unknown regionId=$regionId" }
        // Names not listed return null; the node builders turn that null into an error.
        return when (segment.value) {
            "app" -> Path("app")
            "profile" -> Path("app", "profile")
            "permissions" -> Path("app", "permissions")
            "main" -> Path("app", "profile", "main")
            "intro" -> Path("app", "permissions", "intro")
            "request" -> Path("app", "permissions", "request")
            else -> null
        }
    }

}
