/*
 * Describes one region rooted at "app" as a fixed chain of paths: app, intro, main, test, login,
 * credentials, otp, each nested inside the one before. target maps a bare segment name to its full
 * path, and nodeType marks app and login as flows and the rest as screens. Both throw for any
 * region other than the single one, and children always returns an empty set.
 */
package ru.evlarex.way.nav11

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Segment

class NavService11Schema: Schema {

    override val regions: List<RegionId> = listOf(RegionId(Path("app")))

    @Suppress("NAME_SHADOWING")
    override fun children(regionId: RegionId): Set<Segment> {
        return emptySet()
    }

    @Suppress("NAME_SHADOWING")
    override fun children(regionId: RegionId, segment: Segment): Set<Segment> {
        return emptySet()
    }

    @Suppress("NAME_SHADOWING")
    override fun target(regionId: RegionId, segment: Segment): Path? {
        // Only the single region in regions is accepted, and any other id throws instead of
        // returning null.
        if (regionId != regions[0]) error("unknown regionId=$regionId")
        // Unknown segment names yield null, which the builders' targetOrError turns into an error.
        return when {
            segment.value == "app" -> Path("app")
            segment.value == "otp" -> Path("app", "intro", "main", "test", "login", "credentials", "otp")
            segment.value == "intro" -> Path("app", "intro")
            segment.value == "main" -> Path("app", "intro", "main")
            segment.value == "test" -> Path("app", "intro", "main", "test")

            segment.value == "login" -> Path("app", "intro", "main", "test", "login")

            segment.value == "credentials" -> Path("app", "intro", "main", "test", "login", "credentials")

            else -> null
        }
    }

    @Suppress("NAME_SHADOWING")
    override fun nodeType(regionId: RegionId, path: Path): Schema.NodeType {
        if (regionId != regions[0]) error("unknown regionId=$regionId")
        // Unlike target, an unknown path throws here instead of returning null.
        return when {
            path == Path("app") -> Schema.NodeType.Flow
            path == Path("app", "intro", "main", "test", "login") -> Schema.NodeType.Flow
            path == Path("app", "intro") -> Schema.NodeType.Screen
            path == Path("app", "intro", "main") -> Schema.NodeType.Screen
            path == Path("app", "intro", "main", "test") -> Schema.NodeType.Screen
            path == Path("app", "intro", "main", "test", "login", "credentials") -> Schema.NodeType.Screen
            path == Path("app", "intro", "main", "test", "login", "credentials", "otp") -> Schema.NodeType.Screen

            else -> error("internal error: no nodeType for path=$path")
        }
    }
}
