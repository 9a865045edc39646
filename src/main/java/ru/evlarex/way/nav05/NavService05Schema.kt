/*
 * Declares one region rooted at "app" that holds a flow with three screens directly beneath it:
 * test, main and intro. target maps a bare segment name to its full path, for example "main" to
 * app/main. nodeType labels the root Flow and the three screens Screen. Both reject any region but
 * the one declared, and neither children overload lists any segments.
 */
package ru.evlarex.way.nav05

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Segment

public class NavService05Schema : Schema {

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
            "test" -> return Path("app", "test")
            "main" -> return Path("app", "main")
            "intro" -> return Path("app", "intro")
            "app" -> return Path("app")
        }

        // An unknown name yields null rather than an error.
        return null
    }

    override fun nodeType(regionId: RegionId, path: Path): Schema.NodeType {
        check(regionId == regions[0]) { "unknown regionId=$regionId" }

        return when {
            path == Path("app") -> Schema.NodeType.Flow
            path == Path("app", "intro") -> Schema.NodeType.Screen
            path == Path("app", "main") -> Schema.NodeType.Screen
            path == Path("app", "test") -> Schema.NodeType.Screen
            else -> error("internal error: no nodeType for path=$path")
        }
    }
}
