/*
 * Builds nodes for paths starting with "login". The schema's login and credentials targets map to
 * factory nodes. Paths under the permissions target go to a child builder after the path and the
 * payload keys lose their leading segments. The child builder is cached by target path and reused
 * until invalidateCache discards it or forwards the invalidation to it.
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

class LoginNodeBuilder(
    private val nodeFactory: Factory,
    private val schema: NavService10LoginSchema
) : NodeBuilder {

  /**
   * Written only by permissionsNodeBuilder via getOrPut.
   */
  private val nodeBuilders: MutableMap<Path, NodeBuilder> = HashMap(1)

  interface Factory {

    fun createRootNode(): FlowNode<*>

    fun createCredentialsNode(): ScreenNode

    fun createPermissionsNodeBuilder(): NodeBuilder

  }

  /**
   * Resolves against the first region only, and an empty regions list makes first() throw
   * NoSuchElementException.
   */
  fun targetOrError(segmentName: String): Path =
      schema.target(schema.regions.first(), Segment(segmentName))
          ?: error("internal error: no target generated for segment \"$segmentName\"")

  @Suppress("UNCHECKED_CAST")
  fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val targetPath = targetOrError(segmentName)
    // The cast is unchecked. An absent or null entry raises IllegalStateException naming the
    // target path.
    return payloads[targetPath] as? T ?: throw IllegalStateException("no payload for \"$targetPath\"")
  }

  private fun permissionsNodeBuilder(): NodeBuilder {
    val targetPath = targetOrError("permissions")

    return nodeBuilders.getOrPut(targetPath) {
      nodeFactory.createPermissionsNodeBuilder()
    }
  }

  override fun build(
      path: Path,
      payloads: Map<Path, Any>
  ): Node {
    check(path.segments.firstOrNull()?.value == "login") { "illegal path build requested for \"login\" node: $path" }

    return when {
      path == targetOrError("login") ->
        nodeFactory.createRootNode()
      path == targetOrError("credentials") ->
        nodeFactory.createCredentialsNode()
      // If the permissions target had three segments, a five-segment path would lose two and keep
      // three, starting at the flow segment.
      path.startsWith(targetOrError("permissions")) -> {
        val targetPath = targetOrError("permissions")
        // the child builder expects paths (and payload keys) rooted at its own flow segment
        permissionsNodeBuilder().build(
            path.drop(targetPath.length - 1),
            payloads.mapKeys { it.key.drop(targetPath.length - 1) }
        )
      }
      else -> error("illegal path build requested for \"login\" node: $path")
    }
  }

  /**
   * Keeps only builders whose key prefixes the invalidated path and passes each the path re-rooted
   * at its own flow segment.
   */
  override fun invalidateCache(path: Path) {
    println("${this.javaClass.kotlin.simpleName}: cleaning up cache for $path")

    nodeBuilders.keys
        .filterNot { path.startsWith(it) }
        .forEach {
          println("${this.javaClass.kotlin.simpleName}: removing nodeBuilder for $it")
        }

    nodeBuilders.keys.retainAll { path.startsWith(it) }

    // Each surviving child gets the path with all but the last segment of its key removed,
    // matching how build re-roots paths.
    nodeBuilders.forEach { (targetPath, builder) ->
      builder.invalidateCache(path.drop(targetPath.length - 1))
    }
  }

}
