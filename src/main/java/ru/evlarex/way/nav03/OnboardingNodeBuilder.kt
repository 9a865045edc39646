/*
 * Builds the onboarding flow's nodes from paths that start at the "onboarding" segment, leaving
 * node creation to the injected Factory. build first checks the leading segment, then compares the
 * whole path with schema targets re-rooted through targetOrError: Path("onboarding") yields the
 * root flow node, Path("onboarding", "intro") the intro screen, and anything else throws.
 * payloadOrError finds payloads under the same re-rooted paths. invalidateCache does nothing,
 * since nothing is cached here.
 */
package ru.evlarex.way.nav03

import ru.evlarex.way.FlowNode
import ru.evlarex.way.Node
import ru.evlarex.way.NodeBuilder
import ru.evlarex.way.Path
import ru.evlarex.way.ScreenNode
import ru.evlarex.way.Segment
import ru.evlarex.way.removePrefix

public class OnboardingNodeBuilder(
  private val nodeFactory: Factory,
  private val schema: NavService03Schema,
) : NodeBuilder {

  override fun build(path: Path, payloads: Map<Path, Any>): Node {
    return if (path.segments.firstOrNull()?.value == "onboarding") {
      if (path == targetOrError("onboarding")) {
        nodeFactory.createRootNode()
      } else if (path == targetOrError("intro")) {
        nodeFactory.createIntroNode()
      } else throw IllegalStateException("illegal path build requested for \"onboarding\" node: $path")
    } else throw IllegalStateException("illegal path build requested for \"onboarding\" node: $path")
  }

  override fun invalidateCache(path: Path) {
  }

  /**
   * Resolves the segment against the schema's first and only region, rooted at "onboarding" as this
   * builder's paths are. A segment the schema does not map throws here instead of returning null.
   */
  public fun targetOrError(segmentName: String): Path {
    return schema.target(schema.regions.first(), Segment(segmentName))?.removePrefix(Path("app", "login"))
      ?: throw IllegalStateException("internal error: no target generated for segment \"$segmentName\"")
  }

  public fun <T> payloadOrError(segmentName: String, payloads: Map<Path, Any>): T {
    val targetPath = targetOrError(segmentName)
    // Keys must be the re-rooted form, e.g. Path("onboarding", "intro"), not the full path the
    // schema returns.
    val payload = payloads[targetPath] ?: throw IllegalStateException("no payload for \"$targetPath\"")
    @Suppress("UNCHECKED_CAST")
    return payload as T
  }

  public interface Factory {
    public fun createRootNode(): FlowNode<*>

    public fun createIntroNode(): ScreenNode
  }
}
