/*
 * Defines a fixed navigation tree with one region, rooted at "app", holding the flows "onboarding"
 * and "login" and three screens under them. target turns a bare segment name into its absolute
 * path, and nodeType classifies those same paths. children returns an empty set for any input.
 */
package ru.evlarex.way.nav08

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Schema.NodeType
import ru.evlarex.way.Segment

class NavService08Schema : Schema {

    override val regions: List<RegionId> = listOf( RegionId(Path("app")))

    override fun children(regionId: RegionId): Set<Segment> = emptySet()

    override fun children(regionId: RegionId, segment: Segment): Set<Segment> = emptySet()

    /**
     * Segment names are unique in the tree, so "intro" alone resolves to app/onboarding/intro. An
     * unknown name returns null instead of throwing.
     */
    override fun target(regionId: RegionId, segment: Segment): Path? {
        // Both target and nodeType accept only this single region; any other region throws.
        if (regionId == regions[0]) {
            return when(segment.value) {
                "app" -> Path("app")
                "onboarding" -> Path("app", "onboarding")
                "login" -> Path("app", "login")
                "intro" -> Path("app", "onboarding", "intro")
                "page1" -> Path("app", "onboarding", "page1")
                "credentials" -> Path("app", "login", "credentials")
                else -> null
            }
        } else {
            error("unknown regionId=$regionId")
        }
    }

    /**
     * Knows only the six paths that target can produce; any other path throws.
     */
    override fun nodeType(regionId: RegionId, path: Path): NodeType {
        if (regionId == regions[0]) {
            return when {
                path ==Path("app") -> NodeType.Flow
                path ==Path("app", "onboarding") -> NodeType.Flow
                path ==Path("app", "login") -> NodeType.Flow
                path ==Path("app", "onboarding", "intro") -> NodeType.Screen
                path ==Path("app", "onboarding", "page1") -> NodeType.Screen
                path ==Path("app", "login", "credentials") -> NodeType.Screen
                else -> error("internal error: no nodeType for path=$path")
            }
        } else {
            error("unknown regionId=$regionId")
        }
    }

}
