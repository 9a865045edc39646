/*
 * Turns login-graph segments into absolute paths and node kinds, and hands everything past
 * login/credentials to the permissions schema it is given. That schema's answers are placed under
 * the login/credentials prefix. Both lookups first check the region, so only the one RegionId
 * rooted at login is accepted. When delegating, the child schema's first region is always the one
 * asked.
 */
package ru.evlarex.way.nav10

import ru.evlarex.way.Path
import ru.evlarex.way.RegionId
import ru.evlarex.way.Schema
import ru.evlarex.way.Segment
import ru.evlarex.way.append
import ru.evlarex.way.removePrefix
import ru.evlarex.way.startsWith

/**
 * Single region rooted at "login". Segments it doesn't know go to the caller's permissionsSchema,
 * whose paths are mounted under login/credentials.
 */
class NavService10LoginSchema(
    private val permissionsSchema: Schema
) : Schema {

  override val regions: List<RegionId> = listOf(RegionId(Path("login")))

  override fun children(regionId: RegionId): Set<Segment> = emptySet()

  override fun children(regionId: RegionId, segment: Segment): Set<Segment> = emptySet()

  override fun target(regionId: RegionId, segment: Segment): Path? {
    check(regionId == regions[0]) { "unknown regionId=$regionId" }
    return when (segment) {
      Segment("login") -> Path("login")
      // Any other segment goes to the child schema. A child path P comes back as
      // login/credentials/P, and a null from the child stays null.
      Segment("credentials") -> Path("login", "credentials")
      else -> permissionsSchema.target(permissionsSchema.regions.first(), segment)
          ?.let { Path("login", "credentials").append(it) }
    }
  }

  override fun nodeType(regionId: RegionId, path: Path): Schema.NodeType {
    check(regionId == regions[0]) { "unknown regionId=$regionId" }
    return when {
      path == Path("login") -> Schema.NodeType.Flow
      path == Path("login", "credentials") -> Schema.NodeType.Screen
      // Only paths under login/credentials/permissions reach the child, with login/credentials
      // stripped: login/credentials/permissions/intro is asked as permissions/intro. Other login
      // paths end in the error below.
      path.startsWith(Path("login", "credentials", "permissions")) ->
        permissionsSchema.nodeType(permissionsSchema.regions.first(), path.removePrefix(Path("login", "credentials")))
      else -> error("internal error: no nodeType for path=$path")
    }
  }
}
