/*
 * Composes a parent navigation schema with one region rooted at app, holding an app flow and a
 * page1 screen, and mounts a supplied permissions schema beneath app/page1. Segment lookups the
 * parent does not know are forwarded to the permissions schema's first region and prefixed with
 * app/page1. Node type queries are routed the other way: the prefix is stripped before delegating.
 */
package ru.evlarex.way.nav09

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Segment
import ru.evlarex.way.append
import ru.evlarex.way.removePrefix
import ru.evlarex.way.startsWith

class NavService09ParentSchema(
  private val permissionsSchema: Schema
) : Schema {

  override val regions: List<RegionId> = listOf(
    RegionId(
      rootPath = Path("app")
    )
  )

  override fun children(regionId: RegionId): Set<Segment> = emptySet()

  override fun children(regionId: RegionId, segment: Segment): Set<Segment> = emptySet()

  /**
   * Only app and page1 are resolved locally; for a permissions schema that maps intro to
   * permissions/intro, segment intro yields app/page1/permissions/intro, and a null from the
   * delegate stays null.
   */
  override fun target(regionId: RegionId, segment: Segment): Path? {
    if (regionId == regions[0]) {
      return when (segment) {
        Segment("app") -> Path("app")
        Segment("page1") -> Path("app", "page1")
        else -> {
          permissionsSchema.target(
            regionId = permissionsSchema.regions.first(),
            segment = segment
          )?.let { Path("app", "page1") append it }
        }
      }
    } else {
      error("unknown regionId=$regionId")
    }
  }

  override fun nodeType(
    regionId: RegionId,
    path: Path
  ): Schema.NodeType {
    if (regionId == regions[0]) {
      return when (path) {
        Path("app") -> Schema.NodeType.Flow
        Path("app", "page1") -> Schema.NodeType.Screen
        else -> {
          // Paths outside the three known shapes must lie under app/page1/permissions to be
          // delegated; anything else throws.
          if (!path.startsWith(Path("app", "page1", "permissions"))) {
            error("internal error: no nodeType for path=$path")
          } else {
            // Stripping app/page1 turns app/page1/permissions/intro back into permissions/intro,
            // the form the permissions schema's own paths use.
            permissionsSchema.nodeType(
              regionId = permissionsSchema.regions.first(),
              path = path.removePrefix(Path("app", "page1"))
            )
          }
        }
      }
    } else {
      error("unknown regionId=$regionId")
    }
  }
}
