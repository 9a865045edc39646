/*
 * Builds the single screen node under the "par01Bottom" segment, resolving targets through the
 * main schema. Only a path equal to the par01BottomMain target is accepted, and anything else
 * raises IllegalStateException.
 */
package ru.evlarex.way.par01.main

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment

public class Par01BottomNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: Parallel01MainSchema
) : NodeBuilder {

  /**
   * The first-segment check runs before any schema lookup, so an empty path or a foreign root
   * fails without touching the schema.
   */
  override fun build(path: Path, payloads: Map<Path, Any>): Node = when (path.segments.firstOrNull()?.value) {
    "par01Bottom" -> when {
      path == targetOrError("par01BottomMain") -> nodeFactory.createPar01BottomMainNode()
      else -> error("illegal path build requested for \"par01Bottom\" node: $path")
    }
    else -> error("illegal path build requested for \"par01Bottom\" node: $path")
  }

  override fun invalidateCache(path: Path) {
    // nothing is cached here
  }

  public interface Factory {

    public fun createRootNode(): FlowNode<*>

    public fun createPar01BottomMainNode(): ScreenNode
  }

  public fun targetOrError(segmentName: String): Path = schema.target(schema.regions.first(), Segment(segmentName))
    ?: error("internal error: no target generated for segment \"$segmentName\"")

  /**
   * A missing key raises IllegalStateException. The cast to T is unchecked, so a wrong type
   * surfaces only where the result is used.
   */
  public fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val targetPath = targetOrError(segmentName)
    val payload = payloads[targetPath]
      ?: error("no payload for \"$targetPath\"")
    @Suppress("UNCHECKED_CAST")
    return payload as T
  }
}
