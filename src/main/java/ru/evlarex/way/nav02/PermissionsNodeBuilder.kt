/*
 * Turns a navigation path that starts with the "permissions" segment into a node, creating either
 * the flow root or the intro screen through the injected factory. Each path it compares against
 * comes from the schema's first region with the leading "app" segment stripped. Paths handed in
 * must therefore already be rooted at "permissions". Any other path, or a schema that yields no
 * target, ends in an error.
 */
package ru.evlarex.way.nav02

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment
import ru.evlarex.way.removePrefix

public class PermissionsNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: NavService02Schema
) : NodeBuilder {
  /**
   * Holds no cache, so there is nothing to clear here.
   */
  override fun invalidateCache(path: Path) {
  }
  
  override fun build(path: Path, payloads: Map<Path, Any>): Node {
    val scheme = path.segments.firstOrNull()?.value
    if (scheme != "permissions") error("illegal path build requested for \"permissions\" node: $path")
    return when (path) {
      targetOrError("permissions") -> nodeFactory.createRootNode()
      targetOrError("intro") -> nodeFactory.createIntroNode()
      
      else -> error("illegal path build requested for \"permissions\" node: $path")
    }
  }
  
  public interface Factory {
    public fun createIntroNode(): ScreenNode
    
    public fun createRootNode(): FlowNode<*>
  }
  
  public fun targetOrError(segmentName: String): Path =
      schema.target(schema.regions.first(), Segment(segmentName))?.removePrefix(Path("app")) ?:
      error("internal error: no target generated for segment \"$segmentName\"")
  
  public fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val target = targetOrError(segmentName)
    @Suppress("UNCHECKED_CAST")
    return payloads[target] as? T ?: error("no payload for \"$target\"")
  }
}
