/*
 * Declares one region rooted at "app" in which the screens form a chain: intro sits under the root
 * flow, main under intro, and test under main. target maps a bare segment name to its full path,
 * so "test" gives app/intro/main/test. nodeType labels the root Flow and the three deeper paths
 * Screen, and throws for any other path. Both reject any region but the one declared.
 */
package ru.evlarex.way.nav06

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Segment

public class NavService06Schema : Schema {

    override val regions: List<RegionId> = listOf(
        RegionId(Path("app")),
    )

    override fun children(regionId: RegionId): Set<Segment> {

        return emptySet()
    }

    override fun children(regionId: RegionId, segment: Segment): Set<Segment> {

        return emptySet()
    }

    override fun target(regionId: RegionId, segment: Segment): Path? {
        check(regionId == regions[0]) { "unknown regionId=$regionId" }

        when (segment.value) {
            "main" -> return Path("app", "intro", "main")
            "test" -> return Path("app", "intro", "main", "test")
            "intro" -> return Path("app", "intro")
            "app" -> return Path("app")
        }

        // An unknown name yields null, not an error.
        return null
    }

    override fun nodeType(regionId: RegionId, path: Path): Schema.NodeType {
        check(regionId == regions[0]) { "unknown regionId=$regionId" }

        return when {
            path == Path("app") -> Schema.NodeType.Flow
            path == Path("app", "intro") -> Schema.NodeType.Screen
            path == Path("app", "intro", "main") -> Schema.NodeType.Screen
            path == Path("app", "intro", "main", "test") -> Schema.NodeType.Screen
            else -> error("internal error: no nodeType for path=$path")
        }
    }
}
