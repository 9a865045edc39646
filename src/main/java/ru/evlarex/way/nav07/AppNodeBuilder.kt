/*
 * Builds navigation nodes for paths under the "app" root, using target paths from the schema's
 * first region. The root target itself yields the factory's root flow node. Paths under "login" or
 * "onboarding" go to child builders, which are created once and cached by target path, after the
 * path and every payload key are re-rooted to start at the child's own segment. invalidateCache
 * drops cached children that do not lead to the given path and forwards the call to the rest.
 */
package ru.evlarex.way.nav07

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.Segment
import ru.evlarex.way.drop
import ru.evlarex.way.startsWith

class AppNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: NavService07Schema,
) : NodeBuilder {
  interface Factory {
    fun createRootNode(): FlowNode<*>
		fun createLoginNodeBuilder(): NodeBuilder
		fun createOnboardingNodeBuilder(): NodeBuilder
  }

  /**
   * Keyed by each child's full target path, such as app/login, so invalidateCache can compare keys
   * with the path being invalidated.
   */
  private val nodeBuilders: MutableMap<Path, NodeBuilder> = HashMap(2)

  private fun loginNodeBuilder(): NodeBuilder {
    return nodeBuilders.getOrPut(targetOrError("login")) {
      nodeFactory.createLoginNodeBuilder()
    }
  }

  private fun onboardingNodeBuilder(): NodeBuilder {
    return nodeBuilders.getOrPut(targetOrError("onboarding")) {
      nodeFactory.createOnboardingNodeBuilder()
    }
  }

  override fun build(path: Path, payloads: Map<Path, Any>): Node {
    when {
      path.segments.firstOrNull()?.value == "app" -> {
        if (path == targetOrError("app")) {
          return nodeFactory.createRootNode()
        } else if (path.startsWith(targetOrError("login"))){
          // child builders receive paths that start with their own segment
          return loginNodeBuilder().build(
            path.drop(targetOrError("login").length - 1),
            payloads.mapKeys { it.key.drop(targetOrError("login").length - 1) },
          )
        } else if (path.startsWith(targetOrError("onboarding"))){
          return onboardingNodeBuilder().build(
            path.drop(targetOrError("onboarding").length - 1),
            payloads.mapKeys { it.key.drop(targetOrError("onboarding").length - 1) },
          )
        }
        // Reached by app paths that match neither child, for example app/unknown.
        error("illegal path build requested for \"app\" node: $path")
      }
      else -> error("illegal path build requested for \"app\" node: $path")
    }
  } // override fun build

  override fun invalidateCache(path: Path) {
    println("${this::class.simpleName}: cleaning up cache for $path")
    (nodeBuilders.keys - nodeBuilders.keys.filter {
      path.startsWith(it)
    })
      .forEach { println("${this::class.simpleName}: removing nodeBuilder for $it") }
    // Invalidating app/login/credentials keeps the login builder and drops the onboarding one.
    nodeBuilders.keys.retainAll { path.startsWith(it) }
    nodeBuilders.forEach { (builderPath, nodeBuilder) ->
      nodeBuilder.invalidateCache(path.drop(builderPath.length - 1))
    }
  } // override fun invalidateCache

  fun targetOrError(segmentName: String): Path =
    schema.target(schema.regions.first(), Segment(segmentName)) ?: error("internal error: no target generated for segment \"$segmentName\"")

  /**
   * The cast to T is unchecked, so a payload of the wrong type fails only where the caller uses
   * it.
   */
  fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val target = targetOrError(segmentName)
    @Suppress("UNCHECKED_CAST")
    return (payloads[target] ?: error("no payload for \"$target\"")) as T
  }

}
