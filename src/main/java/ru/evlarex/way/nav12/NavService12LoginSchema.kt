/*
 * Describes the login flow as one region rooted at login, with a flow root and two screens nested
 * along login/credentials/otp. target turns a segment name into its full path, and nodeType
 * classifies those same three paths. Both raise an error for any other region, and nodeType also
 * does so for any unknown path.
 */
package ru.evlarex.way.nav12

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Segment

/**
 * Generated [Schema] for Login flow
 */
class NavService12LoginSchema : Schema {
    override val regions: List<RegionId> = listOf(
        RegionId(Path("login")),
    )

    /**
     * Both children overloads return an empty set for any input and do not check the region.
     */
    override fun children(
        regionId: RegionId,
    ): Set<Segment> =
        emptySet()

    override fun children(
        regionId: RegionId,
        segment: Segment,
    ): Set<Segment> =
        emptySet()

    override fun target(
        regionId: RegionId,
        segment: Segment,
    ): Path? =
        if (regionId == regions[0]) when (segment) {
            Segment("login") -> Path("login")
            Segment("credentials") -> Path("login", "credentials")
            Segment("otp") -> Path("login", "credentials", "otp")
            else -> null
        } else error("unknown regionId=$regionId")

    override fun nodeType(
        regionId: RegionId,
        path: Path,
    ): Schema.NodeType =
        if (regionId == regions[0]) when {
            path == Path("login") -> Schema.NodeType.Flow
            path == Path("login", "credentials") -> Schema.NodeType.Screen
            path == Path("login", "credentials", "otp") -> Schema.NodeType.Screen
            else -> error("internal error: no nodeType for path=$path")
        } else error("unknown regionId=$regionId")
}
