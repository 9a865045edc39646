/*
 * Builds nodes for paths whose first segment is "app". The exact app target yields the factory's
 * root node. Any path under the main target is passed, together with its payload keys, to a
 * main-level builder that the factory creates on first use. Targets are looked up in the schema's
 * first region on every call. Any other path raises IllegalStateException.
 */
package ru.evlarex.way.par01

import kotlin.LazyThreadSafetyMode
import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.Segment
import ru.evlarex.way.drop
import ru.evlarex.way.startsWith

public class AppNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: Parallel01Schema
) : NodeBuilder {

  /**
   * The factory is called only when a main path is first built. NONE mode takes no lock, so
   * concurrent first access may call the factory more than once.
   */
  private val mainNodeBuilder: NodeBuilder by lazy(LazyThreadSafetyMode.NONE) {
    nodeFactory.createMainNodeBuilder()
  }

  override fun build(path: Path, payloads: Map<Path, Any>): Node = when (path.segments.firstOrNull()?.value) {
    "app" -> when {
      path == targetOrError("app") -> nodeFactory.createRootNode()
      path.startsWith(targetOrError("main")) -> {
        val targetPath = targetOrError("main")
        // the child builder receives paths that begin with its own root segment
        mainNodeBuilder.build(
          path.drop(targetPath.length - 1),
          payloads.mapKeys { it.key.drop(targetPath.length - 1) }
        )
      }
      else -> error("illegal path build requested for \"app\" node: $path")
    }
    else -> error("illegal path build requested for \"app\" node: $path")
  }

  override fun invalidateCache(path: Path) {
    // nothing is cached here
  }

  public interface Factory {

    public fun createRootNode(): FlowNode<*>

    public fun createMainNodeBuilder(): NodeBuilder
  }

  public fun targetOrError(segmentName: String): Path = schema.target(schema.regions.first(), Segment(segmentName))
    ?: error("internal error: no target generated for segment \"$segmentName\"")

  /**
   * The cast to T is unchecked, so a payload of the wrong type fails only where the caller uses
   * the result.
   */
  public fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val targetPath = targetOrError(segmentName)
    val payload = payloads[targetPath]
      ?: error("no payload for \"$targetPath\"")
    @Suppress("UNCHECKED_CAST")
    return payload as T
  }
}
