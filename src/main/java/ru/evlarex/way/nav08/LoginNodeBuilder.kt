/*
 * Builds login nodes from paths whose first segment is "login", producing the flow root or the
 * credentials screen through the injected Factory. Paths are compared with targetOrError results,
 * and only exact matches produce a node. Every other path throws, and the builder holds no cache.
 */
package ru.evlarex.way.nav08

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment
import ru.evlarex.way.removePrefix

class LoginNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: NavService08Schema,
) : NodeBuilder {

  /**
   * Empty because there are no cached children or nodes to clear.
   */
  override fun invalidateCache(path: Path) {
  }

  override fun build(path: Path, payloads: Map<Path, Any>): Node {
    val segment = path.segments.firstOrNull()
    if (segment?.value != "login") {
      error("illegal path build requested for \"login\" node: $path")
    }
    return when {
      path == targetOrError(segmentName = "login") -> {
        nodeFactory.createRootNode()
      }

      // Targets resolve from the schema's first region, rooted at "login"; only exact paths build a
      // node.
      path == targetOrError(segmentName = "credentials") -> {
        nodeFactory.createCredentialsNode()
      }

      else -> {
        error("illegal path build requested for \"login\" node: $path")
      }
    }
  }

  /**
   * Resolves the segment in the schema's first region and removes a leading "app", so results
   * start at "login". A missing target throws.
   */
  fun targetOrError(segmentName: String): Path {
    return schema.target(
      regionId = schema.regions.first(),
      segment = Segment(segmentName),
    )?.removePrefix(Path("app")) ?: error("internal error: no target generated for segment \"$segmentName\"")
  }

  /**
   * Returns the payload keyed by the segment's resolved target, or throws when there is no entry.
   */
  fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val path = targetOrError(segmentName)
    @Suppress("UNCHECKED_CAST")
    return payloads[path] as? T
      ?: error("no payload for \"$path\"")
  }

  interface Factory {
    fun createRootNode(): FlowNode<*>
    fun createCredentialsNode(): ScreenNode
  }
}
