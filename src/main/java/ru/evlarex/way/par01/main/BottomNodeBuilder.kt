/*
 * Builds the single screen node under the "bottom" segment. Only a path equal to the schema's
 * bottomMain target gets a node from the factory. Every other path, including the bare bottom
 * root, raises IllegalStateException.
 */
package ru.evlarex.way.par01.main

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment

public class BottomNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: Parallel01MainSchema
) : NodeBuilder {

  override fun build(path: Path, payloads: Map<Path, Any>): Node = when (path.segments.firstOrNull()?.value) {
    "bottom" -> when {
      path == targetOrError("bottomMain") -> nodeFactory.createBottomMainNode()
      else -> error("illegal path build requested for \"bottom\" node: $path")
    }
    else -> error("illegal path build requested for \"bottom\" node: $path")
  }

  override fun invalidateCache(path: Path) {
    // nothing is cached here
  }

  public interface Factory {

    public fun createRootNode(): FlowNode<*>

    public fun createBottomMainNode(): ScreenNode
  }

  /**
   * Resolves the segment against the schema's first region. An empty region collection makes
   * first() throw NoSuchElementException, and a null target raises IllegalStateException.
   */
  public fun targetOrError(segmentName: String): Path = schema.target(schema.regions.first(), Segment(segmentName))
    ?: error("internal error: no target generated for segment \"$segmentName\"")

  public fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val targetPath = targetOrError(segmentName)
    val payload = payloads[targetPath]
      ?: error("no payload for \"$targetPath\"")
    @Suppress("UNCHECKED_CAST")
    return payload as T
  }
}
