/*
 * Routes "app" paths to nodes. The factory builds the node for the app target itself, while deeper
 * login and onboarding paths are rebased and handed to child builders. Child builders are created
 * lazily on first use and kept in a map keyed by their schema target, which invalidateCache later
 * trims. Targets come from the schema's first region without any prefix stripping, so paths here
 * start at "app".
 */
package ru.evlarex.way.nav03

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.Segment
import ru.evlarex.way.drop
import ru.evlarex.way.startsWith

public class AppNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: NavService03Schema
) : NodeBuilder {
  
  private val nodeBuilders: MutableMap<Path, NodeBuilder> = HashMap(2)
  
  private fun loginNodeBuilder(): NodeBuilder =
      nodeBuilders.getOrPut(targetOrError("login")) {
        nodeFactory.createLoginNodeBuilder()
      }
  
  private fun onboardingNodeBuilder(): NodeBuilder =
      nodeBuilders.getOrPut(targetOrError("onboarding")) {
        nodeFactory.createOnboardingNodeBuilder()
      }
  
  override fun invalidateCache(path: Path) {
    println("${this::class.simpleName}: cleaning up cache for $path")
    
    // Logs the builders that are about to go before retainAll drops them, since their keys are
    // gone afterwards.
    nodeBuilders.keys.filterNot { path.startsWith(it) }.forEach {
      println("${this::class.simpleName}: removing nodeBuilder for $it")
    }
    
    // Removing from the key set also removes the map entries, so a builder whose target is not a
    // prefix of path is discarded and rebuilt on its next use.
    nodeBuilders.keys.retainAll { path.startsWith(it) }
    
    nodeBuilders.forEach { (builderPath, builder) ->
      // the path is re-rooted at each child's own segment, the same rebasing that build applies
      // before delegating.
      builder.invalidateCache(path.drop(builderPath.length - 1))
    }
  }
  
  override fun build(path: Path, payloads: Map<Path, Any>): Node {
    val scheme = path.segments.firstOrNull()?.value
    if (scheme != "app") error("illegal path build requested for \"app\" node: $path")
    return when {
      path == targetOrError("app") ->
        nodeFactory.createRootNode()
      
      // child builders receive the path and payload keys relative to their own root segment;
      // onboarding lies under login, so the deeper flow is checked first
      path.startsWith(targetOrError("onboarding")) -> {
        val targetPath = targetOrError("onboarding")
        // For example, if the onboarding target were app/login/onboarding (length 3), two leading
        // segments are dropped and onboarding receives a path starting at onboarding; payload keys
        // are shifted the same way.
        onboardingNodeBuilder().build(
            path.drop(targetPath.length - 1),
            payloads.mapKeys {
              it.key.drop(targetPath.length - 1)
            }
        )
      }
      
      path.startsWith(targetOrError("login")) -> {
        val targetPath = targetOrError("login")
        loginNodeBuilder().build(
            path.drop(targetPath.length - 1),
            payloads.mapKeys {
              it.key.drop(targetPath.length - 1)
            }
        )
      }
      
      else -> error("illegal path build requested for \"app\" node: $path")
    }
  }
  
  public interface Factory {
    public fun createLoginNodeBuilder(): NodeBuilder
    
    public fun createOnboardingNodeBuilder(): NodeBuilder
    
    public fun createRootNode(): FlowNode<*>
  }
  
  public fun targetOrError(segmentName: String): Path =
      schema.target(schema.regions.first(), Segment(segmentName)) ?:
      error("internal error: no target generated for segment \"$segmentName\"")
  
  public fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val target = targetOrError(segmentName)
    @Suppress("UNCHECKED_CAST")
    return payloads[target] as? T ?: error("no payload for \"$target\"")
  }
}
