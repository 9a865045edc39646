/*
 * Resolves navigation targets for a single region rooted at "app", fixing app, app/page1 and
 * app/page2 and sending every other segment to loginSchema's first region, whose path is nested
 * under app/page1. nodeType mirrors that nesting: it answers the three fixed paths itself and
 * strips app/page1 before asking loginSchema about paths under app/page1/login. Both children
 * overloads return empty sets, and any region other than regions[0] throws.
 */
package ru.evlarex.way.nav12

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Segment
import ru.evlarex.way.append
import ru.evlarex.way.removePrefix
import ru.evlarex.way.startsWith

public class NavService12Schema(
    private val loginSchema: Schema,
) : Schema {
    override val regions: List<RegionId> = listOf(RegionId(Path("app")))

    override fun target(regionId: RegionId, segment: Segment): Path? = when (regionId) {
        // A segment unknown here that loginSchema resolves to some path P comes back as
        // app/page1/P; null from loginSchema stays null.
        regions[0] -> when (segment) {
            Segment("app") -> Path("app")
            Segment("page1") -> Path("app", "page1")
            Segment("page2") -> Path("app", "page2")
            else -> loginSchema.target(loginSchema.regions.first(), segment)?.let { loginPath ->
                Path("app", "page1").append(loginPath)
            }
        }
        else -> error("unknown regionId=$regionId")
    }

    override fun children(regionId: RegionId): Set<Segment> = emptySet()

    override fun children(regionId: RegionId, segment: Segment): Set<Segment> = emptySet()

    override fun nodeType(regionId: RegionId, path: Path): Schema.NodeType = when (regionId) {
        regions[0] -> when {
            path == Path("app") -> Schema.NodeType.Flow
            path == Path("app", "page1") -> Schema.NodeType.Screen
            path == Path("app", "page2") -> Schema.NodeType.Screen
            // Removing app/page1 leaves a path that starts with login, which is the form
            // loginSchema is queried with.
            path.startsWith(Path("app", "page1", "login")) ->
                loginSchema.nodeType(loginSchema.regions.first(), path.removePrefix(Path("app", "page1")))
            else -> error("internal error: no nodeType for path=$path")
        }
        else -> error("unknown regionId=$regionId")
    }
}
