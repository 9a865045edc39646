/*
 * Builds the nodes under the "top" segment by matching each requested path against target paths
 * that the schema derives from its first region, and leaves node construction to the injected
 * factory.
 */
package ru.evlarex.way.par01.top

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment

public class TopNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: Parallel01TopSchema,
) : NodeBuilder {
  override fun build(path: Path, payloads: Map<Path, Any>): Node {
    // Branches compare whole paths by equality, and the targets are computed again on every call;
    // any other path ends in an IllegalStateException.
    return when (path.segments.firstOrNull()?.value) {
      "top" -> when (path) {
        targetOrError("top") -> {
          nodeFactory.createRootNode()
        }
        targetOrError("topIntro") -> {
          nodeFactory.createTopIntroNode()
        }
        else -> error("illegal path build requested for \"top\" node: $path")
      }
      else -> error("illegal path build requested for \"top\" node: $path")
    }
  }

  override fun invalidateCache(path: Path) {
    // nothing is cached here
  }

  public fun targetOrError(segmentName: String): Path {
    // An empty region list makes first() throw, and a null target from the schema becomes an
    // IllegalStateException.
    return checkNotNull(schema.target(schema.regions.first(), Segment(segmentName))) {
      "internal error: no target generated for segment \"$segmentName\""
    }
  }

  @Suppress("UNCHECKED_CAST")
  public fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val targetPath = targetOrError(segmentName)
    val payload = checkNotNull(payloads[targetPath]) {
      "no payload for \"$targetPath\""
    }
    // The cast is unchecked, so a mismatched T fails only where the caller uses the value.
    return payload as T
  }

  public interface Factory {
    public fun createRootNode(): FlowNode<*>

    public fun createTopIntroNode(): ScreenNode
  }
}
