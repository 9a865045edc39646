/*
 * Builds the par01Main parallel node and routes deeper paths to the child builders for par01Bottom
 * and par01Top. Child builders come from the Factory on first use and are cached by target path,
 * so later builds reuse them until invalidateCache drops those off the invalidated path. Paths and
 * payload keys are cut to start at the child's own root segment before delegation.
 */
package ru.evlarex.way.par01.main

import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.ParallelNode
import ru.evlarex.way.Path
import ru.evlarex.way.Segment
import ru.evlarex.way.drop
import ru.evlarex.way.startsWith

internal class Par01MainNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: Parallel01MainSchema,
) : NodeBuilder {

  /**
   * Cache of child builders keyed by their target path; the initial capacity of two matches the
   * two children.
   */
  private val nodeBuilders: MutableMap<Path, NodeBuilder> = HashMap(2)

  private fun par01BottomNodeBuilder(): NodeBuilder {
    val targetPath = targetOrError("par01Bottom")
    return nodeBuilders.getOrPut(targetPath) {
      nodeFactory.createPar01BottomNodeBuilder()
    }
  }

  private fun par01TopNodeBuilder(): NodeBuilder {
    val targetPath = targetOrError("par01Top")
    return nodeBuilders.getOrPut(targetPath) {
      nodeFactory.createPar01TopNodeBuilder()
    }
  }

  override fun build(path: Path, payloads: Map<Path, Any>): Node {
    if (path.segments.firstOrNull()?.value != "par01Main") {
      error("illegal path build requested for \"par01Main\" node: $path")
    }

    return when {
      path == targetOrError("par01Main") ->
        nodeFactory.createRootNode()
      // drop(targetPath.length - 1) keeps only the target's last segment as the new root, so with
      // a two-segment target par01Main/par01Bottom the path par01Main/par01Bottom/x reaches the
      // child as par01Bottom/x. Payload keys are cut the same way so the child's lookups match.
      path.startsWith(targetOrError("par01Bottom")) -> {
        val targetPath = targetOrError("par01Bottom")
        par01BottomNodeBuilder().build(
          path.drop(targetPath.length - 1),
          payloads.mapKeys { (key, _) ->
            key.drop(targetPath.length - 1)
          },
        )
      }
      path.startsWith(targetOrError("par01Top")) -> {
        val targetPath = targetOrError("par01Top")
        par01TopNodeBuilder().build(
          path.drop(targetPath.length - 1),
          payloads.mapKeys { (key, _) ->
            key.drop(targetPath.length - 1)
          },
        )
      }
      else -> {
        error("illegal path build requested for \"par01Main\" node: $path")
      }
    }
  }

  // Each child flow lives in its own region, so every region is asked in turn.
  fun targetOrError(segmentName: String): Path =
    schema.regions.firstNotNullOfOrNull { schema.target(it, Segment(segmentName)) } ?: error("internal error: no target generated for segment \"$segmentName\"")

  /**
   * Throws when no payload is stored under the segment's target path.
   */
  fun <T : Any> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val targetPath = targetOrError(segmentName)
    return payloads[targetPath] as? T ?: error("no payload for \"$targetPath\"")
  }

  override fun invalidateCache(path: Path) {
    println("${this::class.simpleName}: cleaning up cache for $path")
    // Logs each cached builder about to be removed, meaning each one whose target path is not a
    // prefix of the invalidated path.
    nodeBuilders.keys
      .filter { nodePath -> !path.startsWith(nodePath) }
      .forEach { nodePath ->
        println("${this::class.simpleName}: removing nodeBuilder for $nodePath")
      }
    // Only builders on the invalidated branch survive; removed ones are recreated by getOrPut on
    // the next build.
    nodeBuilders.keys.retainAll { nodePath -> path.startsWith(nodePath) }
    // Surviving children invalidate with the path re-rooted at their own root segment.
    nodeBuilders.forEach { (nodePath, nodeBuilder) ->
      nodeBuilder.invalidateCache(path.drop(nodePath.length - 1))
    }
  }

  interface Factory {

    fun createRootNode(): ParallelNode

    fun createPar01BottomNodeBuilder(): NodeBuilder

    fun createPar01TopNodeBuilder(): NodeBuilder
  }
}
