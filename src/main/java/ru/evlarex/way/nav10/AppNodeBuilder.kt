/*
 * Builds navigation nodes for paths starting with "app". Exact matches of the schema's app, page1
 * and page2 targets get nodes from the injected factory. Anything under the login target goes to a
 * child builder, after the path and the payload keys are re-rooted at the child's flow segment.
 * The child builder is created once per target path and cached until invalidateCache prunes it.
 */
package ru.evlarex.way.nav10

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment
import ru.evlarex.way.drop
import ru.evlarex.way.startsWith

class AppNodeBuilder(
    private val nodeFactory: Factory,
    private val schema: NavService10Schema
) : NodeBuilder {

  /**
   * Filled lazily by loginNodeBuilder and pruned by invalidateCache.
   */
  private val nodeBuilders: MutableMap<Path, NodeBuilder> = HashMap(1)

  interface Factory {

    fun createRootNode(): FlowNode<*>

    fun createPage2Node(): ScreenNode

    fun createPage1Node(): ScreenNode

    fun createLoginNodeBuilder(): NodeBuilder

  }

  /**
   * Throws IllegalStateException when the schema has no target for the segment, so build never
   * compares a path against null.
   */
  fun targetOrError(segmentName: String): Path =
      schema.target(schema.regions.first(), Segment(segmentName))
          ?: error("internal error: no target generated for segment \"$segmentName\"")

  @Suppress("UNCHECKED_CAST")
  fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val targetPath = targetOrError(segmentName)
    // A missing key and a stored null both end in IllegalStateException.
    return payloads[targetPath] as? T ?: throw IllegalStateException("no payload for \"$targetPath\"")
  }

  private fun loginNodeBuilder(): NodeBuilder {
    val targetPath = targetOrError("login")

    return nodeBuilders.getOrPut(targetPath) {
      nodeFactory.createLoginNodeBuilder()
    }
  }

  override fun build(
      path: Path,
      payloads: Map<Path, Any>
  ): Node {
    check(path.segments.firstOrNull()?.value == "app") { "illegal path build requested for \"app\" node: $path" }

    return when {
      path == targetOrError("app") ->
        nodeFactory.createRootNode()
      path == targetOrError("page2") ->
        nodeFactory.createPage2Node()
      path == targetOrError("page1") ->
        nodeFactory.createPage1Node()
      // Exact matches are tested first. The login target itself also matches here, so the child
      // builder handles that path too.
      path.startsWith(targetOrError("login")) -> {
        val targetPath = targetOrError("login")
        // the child builder expects paths (and payload keys) rooted at its own flow segment
        loginNodeBuilder().build(
            path.drop(targetPath.length - 1),
            payloads.mapKeys { it.key.drop(targetPath.length - 1) }
        )
      }
      else -> error("illegal path build requested for \"app\" node: $path")
    }
  }

  /**
   * Builders whose key is not a prefix of the invalidated path are discarded; surviving ones
   * receive the path re-rooted at their own flow segment.
   */
  override fun invalidateCache(path: Path) {
    println("${this.javaClass.kotlin.simpleName}: cleaning up cache for $path")

    nodeBuilders.keys
        .filterNot { path.startsWith(it) }
        .forEach {
          println("${this.javaClass.kotlin.simpleName}: removing nodeBuilder for $it")
        }

    // The removed keys are logged before this line so they can still be listed. Removing through
    // the keys view also drops their builders.
    nodeBuilders.keys.retainAll { path.startsWith(it) }

    nodeBuilders.forEach { (targetPath, builder) ->
      // For a target of length 3 this drops 2 segments, leaving the flow's own segment first.
      builder.invalidateCache(path.drop(targetPath.length - 1))
    }
  }

}
