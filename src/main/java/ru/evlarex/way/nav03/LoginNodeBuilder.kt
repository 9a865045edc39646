package ru.evlarex.way.nav03

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.Segment
import ru.evlarex.way.removePrefix

public class LoginNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: NavService03Schema
) : NodeBuilder {
  
  /**
   * Nothing is cached here, so invalidation does nothing.
   */
  override fun invalidateCache(path: Path) {
  }
  
  /**
   * Only the "login" flow root is built here; the onboarding flow below it has its own builder.
   */
  override fun build(path: Path, payloads: Map<Path, Any>): Node {
    val scheme = path.segments.firstOrNull()?.value
    if (scheme != "login") error("illegal path build requested for \"login\" node: $path")
    return when (path) {
      targetOrError("login") -> nodeFactory.createRootNode()
      else -> error("illegal path build requested for \"login\" node: $path")
    }
  }
  
  public interface Factory {
    public fun createRootNode(): FlowNode<*>
  }
  
  /**
   * This resolves the segment against the schema's first region, rooted at "login" as this builder's
   * paths are, and fails when the schema produces no target for it.
   */
  public fun targetOrError(segmentName: String): Path =
      schema.target(schema.regions.first(), Segment(segmentName))?.removePrefix(Path("app")) ?:
      error("internal error: no target generated for segment \"$segmentName\"")
  
  public fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val target = targetOrError(segmentName)
    @Suppress("UNCHECKED_CAST")
    return payloads[target] as? T ?: error("no payload for \"$target\"")
  }
}
