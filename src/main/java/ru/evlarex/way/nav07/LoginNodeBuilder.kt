/*
 * Builds login-flow nodes for paths re-rooted to start at "login", such as those AppNodeBuilder
 * passes down. Paths are matched against schema targets with the leading app segment removed:
 * login gives the root flow node and login/credentials gives the credentials screen. Any other
 * path fails. The builder keeps no cache, so invalidateCache does nothing.
 */
package ru.evlarex.way.nav07

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment
import ru.evlarex.way.removePrefix

class LoginNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: NavService07Schema,
) : NodeBuilder {
  interface Factory {
    fun createRootNode(): FlowNode<*>
		fun createCredentialsNode(): ScreenNode
  }


  override fun build(path: Path, payloads: Map<Path, Any>): Node {
    when {
      path.segments.firstOrNull()?.value == "login" -> {
        if (path == targetOrError("login")) {
          return nodeFactory.createRootNode()
        }
        if (path == targetOrError("credentials")) {
          return nodeFactory.createCredentialsNode()
        }
        error("illegal path build requested for \"login\" node: $path")
      }
      else -> error("illegal path build requested for \"login\" node: $path")
    }
  } // override fun build

  override fun invalidateCache(path: Path) {
  } // override fun invalidateCache

  fun targetOrError(segmentName: String): Path =
    schema.target(schema.regions.first(), Segment(segmentName))?.removePrefix(Path("app")) ?: error("internal error: no target generated for segment \"$segmentName\"")

  fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val target = targetOrError(segmentName)
    @Suppress("UNCHECKED_CAST")
    return (payloads[target] ?: error("no payload for \"$target\"")) as T
  }

}
