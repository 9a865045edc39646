/*
 * Builds nodes for paths under "main". The exact main target yields a parallel root node. Paths
 * under the bottom or top target are shortened and handed to child builders, which the factory
 * supplies lazily on first use. Each child sees paths starting with its own root segment, and
 * payload keys are shortened to match.
 */
package ru.evlarex.way.par01.main

import kotlin.LazyThreadSafetyMode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.ParallelNode
import ru.evlarex.way.Path
import ru.evlarex.way.Segment
import ru.evlarex.way.drop
import ru.evlarex.way.startsWith

public class MainNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: Parallel01MainSchema,
) : NodeBuilder {

  private val bottomNodeBuilder: NodeBuilder by lazy(LazyThreadSafetyMode.NONE) {
    nodeFactory.createBottomNodeBuilder()
  }

  private val topNodeBuilder: NodeBuilder by lazy(LazyThreadSafetyMode.NONE) {
    nodeFactory.createTopNodeBuilder()
  }

  override fun build(path: Path, payloads: Map<Path, Any>): Node = when (path.segments.firstOrNull()?.value) {
    "main" -> when {
      path == targetOrError("main") -> nodeFactory.createRootNode()
      // Branches are tried in order, so an exact main match wins over the prefixes. A path that
      // starts with both the bottom and top targets goes to bottom.
      path.startsWith(targetOrError("bottom")) -> {
        // For a two-segment target such as main/bottom, one leading segment is dropped, so
        // main/bottom/x reaches the child as bottom/x. Every payload key is shortened by the same
        // count, whether or not it lies under the target. Keys that collapse to the same path keep
        // the last value mapKeys sees.
        val targetPath = targetOrError("bottom")
        // the child builder receives paths that begin with its own root segment
        bottomNodeBuilder.build(
          path.drop(targetPath.length - 1),
          payloads.mapKeys { it.key.drop(targetPath.length - 1) }
        )
      }
      path.startsWith(targetOrError("top")) -> {
        val targetPath = targetOrError("top")
        topNodeBuilder.build(
          path.drop(targetPath.length - 1),
          payloads.mapKeys { it.key.drop(targetPath.length - 1) }
        )
      }
      else -> error("illegal path build requested for \"main\" node: $path")
    }
    else -> error("illegal path build requested for \"main\" node: $path")
  }

  override fun invalidateCache(path: Path) {
    // nothing is cached here
  }

  public interface Factory {

    public fun createRootNode(): ParallelNode

    public fun createBottomNodeBuilder(): NodeBuilder

    public fun createTopNodeBuilder(): NodeBuilder
  }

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
