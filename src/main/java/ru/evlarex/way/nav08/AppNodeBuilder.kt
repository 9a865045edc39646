/*
 * Routes builds for paths under "app". The exact app target yields the root flow node, and paths
 * under the login or onboarding targets go to child builders. Each child is created lazily through
 * the Factory and cached by its base path. Before delegating, the path and every payload key drop
 * base.length - 1 segments, so a child receives paths that begin with its own segment. For
 * example, a two-segment base drops one segment, so app/login/credentials reaches the login
 * builder as login/credentials.
 */
package ru.evlarex.way.nav08

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.Segment
import ru.evlarex.way.drop
import ru.evlarex.way.startsWith

class AppNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: NavService08Schema,
) : NodeBuilder {

  /**
   * Holds the child builders keyed by their base target path. The initial capacity fits the two
   * children.
   */
  private val nodeBuilders = HashMap<Path, NodeBuilder>(2)

  private fun loginNodeBuilder(): NodeBuilder {
    val base = targetOrError("login")
    // getOrPut creates the login builder only on first use and reuses it until invalidateCache
    // evicts its base.
    return nodeBuilders.getOrPut(base, nodeFactory::createLoginNodeBuilder)
  }

  private fun onboardingNodeBuilder(): NodeBuilder {
    val base = targetOrError("onboarding")
    return nodeBuilders.getOrPut(base, nodeFactory::createOnboardingNodeBuilder)
  }

  override fun invalidateCache(path: Path) {
    println("${this::class.simpleName}: cleaning up cache for $path")
    // Logs each base about to be evicted. This runs before retainAll, which still sees the same
    // keys.
    nodeBuilders.keys.filter { !path.startsWith(it) }.forEach {
      println("${this::class.simpleName}: removing nodeBuilder for $it")
    }
    // Keeps only the children whose base is a prefix of the given path. Invalidating a path under
    // the login base therefore drops a cached onboarding builder.
    nodeBuilders.keys.retainAll { path.startsWith(it) }
    // Surviving children receive the path trimmed the same way build trims it.
    nodeBuilders.forEach { (base, builder) ->
      builder.invalidateCache(path.drop(base.length - 1))
    }
  }

  override fun build(path: Path, payloads: Map<Path, Any>): Node {
    val segment = path.segments.firstOrNull()
    if (segment?.value != "app") {
      error("illegal path build requested for \"app\" node: $path")
    }
    return when {
      path == targetOrError("app") -> {
        nodeFactory.createRootNode()
      }

      // This is a prefix test rather than an exact one, so any deeper path under the login base is
      // delegated. Trimming the payload keys as well keeps the child's payloadOrError lookups
      // aligned with its trimmed paths.
      path.startsWith(targetOrError("login")) -> {
        val base = targetOrError("login")
        loginNodeBuilder().build(
          path = path.drop(base.length - 1),
          payloads = payloads.mapKeys { it.key.drop(base.length - 1) },
        )
      }

      path.startsWith(targetOrError("onboarding")) -> {
        val base = targetOrError("onboarding")
        onboardingNodeBuilder().build(
          path = path.drop(base.length - 1),
          payloads = payloads.mapKeys { it.key.drop(base.length - 1) },
        )
      }

      else -> {
        error("illegal path build requested for \"app\" node: $path")
      }
    }
  }

  /**
   * Unlike the child builders, this keeps the full schema path with no prefix removed, matching
   * the "app"-rooted paths that build receives.
   */
  fun targetOrError(segmentName: String): Path {
    return schema.target(
      regionId = schema.regions.first(),
      segment = Segment(segmentName),
    ) ?: error("internal error: no target generated for segment \"$segmentName\"")
  }

  /**
   * Looks up the payload under the segment's full target path and throws when the key is absent.
   */
  fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val path = targetOrError(segmentName)
    @Suppress("UNCHECKED_CAST")
    return payloads[path] as? T
      ?: error("no payload for \"$path\"")
  }

  interface Factory {
    fun createRootNode(): FlowNode<*>
    fun createLoginNodeBuilder(): NodeBuilder
    fun createOnboardingNodeBuilder(): NodeBuilder
  }
}
