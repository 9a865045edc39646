/*
 * Turns a permissions path into a node by asking the child schema for the path of each known
 * segment and calling the matching factory method. Because every path comes from the schema, the
 * builder follows any change to the schema's mapping without edits of its own. The factory
 * supplies the concrete root flow and the intro and request screens.
 */
package ru.evlarex.way.nav09.child

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment

class PermissionsNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: NavService09ChildSchema
) : NodeBuilder {

  override fun build(
    path: Path,
    payloads: Map<Path, Any>
  ): Node {
    // The initial check rejects a path that does not start with permissions with an
    // IllegalStateException before any schema lookup runs.
    check(path.segments.firstOrNull() == Segment("permissions")) {
      "illegal path build requested for \"permissions\" node: $path"
    }
    // Each branch calls the schema again, so permissions/intro/request is matched by comparing it
    // with the schema's path for segment request.
    return when (path) {
      targetOrError("permissions") -> nodeFactory.createRootNode()
      targetOrError("intro") -> nodeFactory.createIntroNode()
      targetOrError("request") -> nodeFactory.createRequestNode()
      else -> error("illegal path build requested for \"permissions\" node: $path")
    }
  }

  override fun invalidateCache(path: Path) {
  }

  fun targetOrError(segmentName: String): Path {
    return schema.target(
      regionId = schema.regions.first(),
      segment = Segment(segmentName)
    ) ?: error("internal error: no target generated for segment \"$segmentName\"")
  }

  @Suppress("UNCHECKED_CAST")
  fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val targetPath = targetOrError(segmentName)
    // The cast is unchecked, so a payload of the wrong type surfaces only where the caller uses
    // the value; a missing entry throws immediately.
    return (payloads[targetPath] ?: error("no payload for \"$targetPath\"")) as T
  }

  interface Factory {

    fun createRootNode(): FlowNode<*>

    fun createIntroNode(): ScreenNode

    fun createRequestNode(): ScreenNode


  }

}
