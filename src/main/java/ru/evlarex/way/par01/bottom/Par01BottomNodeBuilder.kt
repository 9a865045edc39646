/*
 * Builds the nodes of the par01Bottom flow from a path: the bare root path yields a flow node and
 * the par01BottomMain path yields a screen node, both made by the injected Factory. Target paths
 * come from the schema's first region, so build compares whole paths rather than single segments.
 */
package ru.evlarex.way.par01.bottom

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment

internal class Par01BottomNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: Parallel01BottomSchema,
) : NodeBuilder {

  override fun build(path: Path, payloads: Map<Path, Any>): Node {
    // Rejects paths routed to the wrong builder: any path whose first segment is not par01Bottom
    // throws before any target lookup.
    if (path.segments.firstOrNull()?.value != "par01Bottom") {
      error("illegal path build requested for \"par01Bottom\" node: $path")
    }

    return when (path) {
      targetOrError("par01Bottom") -> {
        nodeFactory.createRootNode()
      }

      targetOrError("par01BottomMain") -> {
        nodeFactory.createPar01BottomMainNode()
      }

      else -> {
        error("illegal path build requested for \"par01Bottom\" node: $path")
      }
    }
  }

  fun targetOrError(segmentName: String): Path =
    schema.target(schema.regions.first(), Segment(segmentName)) ?: error("internal error: no target generated for segment \"$segmentName\"")

  fun <T : Any> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val targetPath = targetOrError(segmentName)
    return payloads[targetPath] as? T ?: error("no payload for \"$targetPath\"")
  }

  override fun invalidateCache(path: Path) {
    // nothing to cleanup
  }

  interface Factory {

    fun createRootNode(): FlowNode<*>

    fun createPar01BottomMainNode(): ScreenNode
  }
}
